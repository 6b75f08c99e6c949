package com.cylerel.videomaker.Utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScalingUtilitiesTest {

    /** A picture whose first half (left, or top when tall) is red and the rest blue. */
    private static Bitmap halves(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, (width > height ? x < width / 2 : y < height / 2) ? Color.RED : Color.BLUE);
            }
        }
        return bitmap;
    }

    private static void assertPixels(Bitmap bitmap, int... xyColour) {
        assertEquals(720, bitmap.getWidth());
        assertEquals(480, bitmap.getHeight());
        for (int i = 0; i < xyColour.length; i += 3) {
            assertEquals("at " + xyColour[i] + "," + xyColour[i + 1], xyColour[i + 2], bitmap.getPixel(xyColour[i], xyColour[i + 1]));
        }
    }

    @Test
    public void cropCoversTheFrameFromTheMiddleAndFitShowsTheWholePicture() {
        Bitmap background = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.GREEN);
        Bitmap wide = halves(200, 100);
        // 200x100 covers 720x480 at 960x480, 120 cut each side; it fits at 720x360, 60 from the top.
        assertPixels(ScalingUtilities.scaleCenterCrop(wide, 720, 480), 5, 5, Color.RED, 355, 475, Color.RED, 365, 5, Color.BLUE);
        assertPixels(ScalingUtilities.ConvetrSameSizeNew(wide, background, 720, 480),
                360, 55, Color.GREEN, 360, 425, Color.GREEN, 5, 65, Color.RED, 715, 415, Color.BLUE);
        Bitmap tall = halves(100, 200);
        // 100x200 covers at 720x1440, 480 cut above and below; it fits at 240x480, 240 from the left.
        assertPixels(ScalingUtilities.scaleCenterCrop(tall, 720, 480), 5, 235, Color.RED, 715, 245, Color.BLUE);
        assertPixels(ScalingUtilities.ConvetrSameSizeNew(tall, background, 720, 480),
                235, 240, Color.GREEN, 485, 240, Color.GREEN, 245, 5, Color.RED, 475, 475, Color.BLUE);
    }

    @Test
    public void checkBitmapTurnsThePictureUprightByItsExif() throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertEquals(40, ScalingUtilities.checkBitmap(file.getPath()).getWidth());
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap upright = ScalingUtilities.checkBitmap(file.getPath());
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
    }
}
