package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.xiaopo.flying.sticker.BitmapStickerIcon.RADIUS;

/** Working replacement for the sticker library's StickerView: stickers over the children. */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onOutSideStickerClicked();
    }

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * The list starts empty, so no icons appear until setIcons is called; the library's
     * StickerView installs default delete, zoom and flip icons in its constructor.
     */
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Matrix downMatrix = new Matrix();
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean dragged;
    private float downX;
    private float downY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void addSticker(Sticker sticker, int position) {
        // The position argument is ignored and the sticker is always centred at its own size; the
        // library places it by the position flags and scales it to fit the view.
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        listener.onStickerAdded(sticker);
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void replace(Sticker sticker) {
        if (currentSticker == null) {
            return;
        }
        sticker.getMatrix().set(currentSticker.getMatrix());
        stickers.set(stickers.indexOf(currentSticker), sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void clearIcons() {
        icons.clear();
        invalidate();
    }

    // With nothing current, no icons are drawn.
    public void save(File file) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        currentSticker = null;
        draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // Only the icons are drawn around the current sticker; the library also draws border lines
        // around it.
        if (currentSticker != null) {
            float[] corners = currentSticker.getMappedCorners();
            for (BitmapStickerIcon icon : icons) {
                int x = (int) corners[2 * icon.gravity];
                int y = (int) corners[2 * icon.gravity + 1];
                icon.drawable.setBounds(x - RADIUS, y - RADIUS, x + RADIUS, y + RADIUS);
                icon.drawable.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Only one finger is handled here, so there is no pinch zoom or rotation and
        // onStickerDoubleTapped is never called; the library's StickerView handles both gestures
        // and reports double taps.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragged = false;
                currentIcon = iconAt(x, y);
                if (currentIcon == null) {
                    currentSticker = stickerAt(x, y);
                    if (currentSticker == null) {
                        listener.onOutSideStickerClicked();
                        break;
                    }
                    listener.onStickerTouchedDown(currentSticker);
                }
                downMatrix.set(currentSticker.getMatrix());
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (currentSticker != null) {
                    dragged |= x != downX || y != downY;
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(x - downX, y - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                    currentIcon = null;
                } else if (dragged) {
                    listener.onStickerDragFinished(currentSticker);
                } else if (currentSticker != null) {
                    listener.onStickerClicked(currentSticker);
                }
                break;
        }
        invalidate();
        return true;
    }

    private BitmapStickerIcon iconAt(float x, float y) {
        if (currentSticker != null) {
            float[] corners = currentSticker.getMappedCorners();
            for (BitmapStickerIcon icon : icons) {
                if (icon.iconEvent != null && Math.hypot(x - corners[2 * icon.gravity], y - corners[2 * icon.gravity + 1]) <= RADIUS) {
                    return icon;
                }
            }
        }
        return null;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    void removeCurrentSticker() {
        stickers.remove(currentSticker);
        listener.onStickerDeleted(currentSticker);
        currentSticker = null;
    }

    void flipCurrentSticker() {
        currentSticker.getMatrix().preScale(-1, 1, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
        listener.onStickerFlipped(currentSticker);
    }

    // Scales by the finger's distance from the centre against where it went down.
    void zoomCurrentSticker(MotionEvent event) {
        float[] corners = currentSticker.getMappedCorners();
        float centerX = (corners[0] + corners[6]) / 2;
        float centerY = (corners[1] + corners[7]) / 2;
        float scale = (float) (Math.hypot(event.getX() - centerX, event.getY() - centerY) / Math.hypot(downX - centerX, downY - centerY));
        currentSticker.getMatrix().set(downMatrix);
        currentSticker.getMatrix().postScale(scale, scale, centerX, centerY);
    }

    void zoomFinished() {
        listener.onStickerZoomFinished(currentSticker);
    }
}
