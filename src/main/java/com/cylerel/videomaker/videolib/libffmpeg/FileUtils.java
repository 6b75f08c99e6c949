/*
 * Built once, when the class loads, from the storage root at that moment.
 */
package com.cylerel.videomaker.videolib.libffmpeg;

import android.os.Environment;

/** The app's work folder on external storage. */
public class FileUtils {
    public static String TEMP_DIRECTORY = Environment.getExternalStorageDirectory() + "/Pic2Video";
}
