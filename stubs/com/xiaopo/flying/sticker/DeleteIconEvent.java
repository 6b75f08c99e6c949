package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Working replacement for the sticker library's DeleteIconEvent: a tap removes the current sticker.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
