package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;

/** Working replacement for the sticker library's TextSticker: one line of text in one colour. */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int padding;
    private String text = "";

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(32 * density);
        padding = (int) (8 * density);
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color, boolean unused) {
        paint.setColor(color);
        return this;
    }

    // The size always fits the text.
    public TextSticker resizeText() {
        // Does nothing here; the library's resizeText shrinks the text size until the text fits
        // the sticker's bounds.
        return this;
    }

    @Override
    public int getWidth() {
        return (int) paint.measureText(text) + 2 * padding;
    }

    @Override
    public int getHeight() {
        return (int) (paint.getTextSize() * 1.25f) + 2 * padding;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        canvas.drawText(text, padding, padding + paint.getTextSize(), paint);
        canvas.restore();
    }
}
