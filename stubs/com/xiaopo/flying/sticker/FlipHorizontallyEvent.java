package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Working replacement for FlipHorizontallyEvent: a tap mirrors the current sticker. */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
