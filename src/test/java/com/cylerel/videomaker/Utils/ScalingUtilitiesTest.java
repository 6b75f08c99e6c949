/*
 * Checks the scaling helpers on synthetic pictures: half red and half blue along the longer side,
 * cropped and fitted into 720 x 480 over a green background, then sampled at chosen points. The
 * EXIF test writes a real JPEG and reads its width before and after setting a 90-degree
 * orientation.
 */
package com.cylerel.videomaker.Utils;

import static org.junit.Assert.assertEquals;

import android.graphics.*;
import android.media.ExifInterface;

import java.io.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScalingUtilitiesTest {

    /** Asserts what the picture, red in its first half (left when wide), blue after, gives at x, y. */
    private static void assertColours(int width, int height, int... xyCropFit) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < width * height; i++) {
            // For 200 x 100, columns 0 to 99 are red. For 100 x 200, rows 0 to 99 are red.
            picture.setPixel(i % width, i / width, 2 * (width > height ? i % width : i / width) < Math.max(width, height) ? Color.RED : Color.BLUE);
        }
        // Green marks wherever the fitted picture leaves the frame uncovered.
        Bitmap green = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        Bitmap crop = ScalingUtilities.scaleCenterCrop(picture, 720, 480);
        Bitmap fit = ScalingUtilities.convertSameSizeNew(picture, green, 720, 480);
        assertEquals(720 * 480, crop.getWidth() * crop.getHeight());
        for (int i = 0; i < xyCropFit.length; i += 4) {
            assertEquals(xyCropFit[i + 2], crop.getPixel(xyCropFit[i], xyCropFit[i + 1]));
            assertEquals(xyCropFit[i + 3], fit.getPixel(xyCropFit[i], xyCropFit[i + 1]));
        }
    }

    @Test
    public void cropCoversTheFrameFromTheMiddleAndFitShowsTheWholePicture() {
        // Cropped from 960x480, 120 off each side; fitted at 720x360, 60 down.
        assertColours(200, 100, 355, 30, Color.RED, Color.GREEN, 365, 450, Color.BLUE, Color.GREEN, 5, 65, Color.RED, Color.RED);
        // Cropped from 720x1440, 480 off above and below; fitted at 240x480, 240 across.
        assertColours(100, 200, 5, 235, Color.RED, Color.GREEN, 245, 5, Color.RED, Color.RED, 475, 245, Color.BLUE, Color.BLUE);
    }

    @Test
    public void checkBitmapTurnsThePictureUprightByItsExif() throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
        // With no orientation tag the width stays 40, and after ROTATE_90 it must be 20.
        assertEquals(40, ScalingUtilities.checkBitmap(file.getPath()).getWidth());
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        assertEquals(20, ScalingUtilities.checkBitmap(file.getPath()).getWidth());
    }
}
