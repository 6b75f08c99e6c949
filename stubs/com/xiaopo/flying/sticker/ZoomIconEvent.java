package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Working replacement for ZoomIconEvent: the finger moving from the centre scales the sticker. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        // Scales only, where the library's zoom icon also rotates.
        stickerView.zoomCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.zoomFinished();
    }
}
