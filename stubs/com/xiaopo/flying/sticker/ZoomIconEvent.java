package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Working replacement for the sticker library's ZoomIconEvent: the current sticker grows or
 * shrinks as the finger moves from or towards its centre.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.zoomFinished();
    }
}
