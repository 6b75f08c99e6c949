package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Working replacement for the sticker library's icon event: what a gesture on an icon does. */
public interface StickerIconEvent {
    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    void onActionUp(StickerView stickerView, MotionEvent event);
}
