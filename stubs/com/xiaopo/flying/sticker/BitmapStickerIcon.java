package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/** Working replacement for BitmapStickerIcon: a drawable at a corner of the current sticker. */
public class BitmapStickerIcon {
    static final int RADIUS = 30;

    final Drawable drawable;
    // The corner: 0 top left, 1 top right, 2 bottom left, 3 bottom right.
    final int gravity;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
