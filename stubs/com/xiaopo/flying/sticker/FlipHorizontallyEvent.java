package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Working replacement for the sticker library's FlipHorizontallyEvent: a tap mirrors the current
 * sticker.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
