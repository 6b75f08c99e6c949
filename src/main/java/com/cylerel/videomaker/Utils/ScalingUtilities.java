/*
 * Prepares pictures for a fixed frame. checkBitmap decodes a file and turns it upright by its EXIF
 * orientation. scaleCenterCrop fills the frame by scaling until both sides cover it and cutting
 * off the overflow. convertSameSizeNew draws a given background of frame size, then the whole
 * picture scaled to fit and centred. Both use drawCentred, which scales, centres and frees the
 * scaled copy.
 */
package com.cylerel.videomaker.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ScalingUtilities {

    // The picture at path, turned upright by its EXIF orientation.
    public static Bitmap checkBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();
        try {
            // A file without the tag counts as normal, which needs no turn.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotations are honoured. Mirrored orientations map to 0, so those
            // pictures come back unchanged.
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        } catch (IOException e) {
            // An unreadable EXIF block leaves the matrix as the identity, so the decoded picture
            // is returned as it is.
            e.printStackTrace();
        }
        if (matrix.isIdentity()) {
            // Returns the decoded bitmap itself, with no copy made.
            return bitmap;
        }
        // For a 90 or 270 turn, width and height swap: a 40 x 20 picture becomes 20 x 40.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Only the turned copy is returned, so the decoded original is freed at once.
        bitmap.recycle();
        return rotated;
    }

    // The picture scaled to cover width x height, its middle cropped.
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The larger ratio makes both sides cover the frame. For 200 x 100 into 720 x 480 the
        // ratios are 3.6 and 4.8, so the picture is scaled to 960 x 480 and drawn at x = -120,
        // cutting 120 from each side.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        drawCentred(new Canvas(frame), source, scale);
        return frame;
    }

    // The cropped picture, with the whole original scaled to fit and centred on top.
    public static Bitmap convertSameSizeNew(Bitmap original, Bitmap cropped, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Drawn at 0, 0 and unscaled, so it fills the frame only when it has the frame's size. Any
        // larger part is clipped, and any smaller one leaves transparent pixels.
        canvas.drawBitmap(cropped, 0, 0, null);
        // The smaller ratio keeps the whole picture inside. 200 x 100 gets 3.6, so it becomes 720
        // x 360 at y = 60, leaving 60-pixel bands of background above and below.
        float scale = Math.min((float) width / original.getWidth(), (float) height / original.getHeight());
        drawCentred(canvas, original, scale);
        return frame;
    }

    private static void drawCentred(Canvas canvas, Bitmap source, float scale) {
        // Rounding can make a side one pixel off the exact product. The offsets below use integer
        // division, so an odd leftover pixel falls to the right or bottom.
        int scaledWidth = Math.round(scale * source.getWidth());
        int scaledHeight = Math.round(scale * source.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        canvas.drawBitmap(scaled, (canvas.getWidth() - scaledWidth) / 2, (canvas.getHeight() - scaledHeight) / 2, null);
        // createScaledBitmap can hand back the source itself when the size is unchanged, and
        // recycling that would destroy the caller's bitmap.
        if (scaled != source) {
            scaled.recycle();
        }
    }
}
