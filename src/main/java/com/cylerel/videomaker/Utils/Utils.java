/*
 * When ACTIVITY_REFRESH is true, newImageUrl replaces the path at newImagePosition. false, null
 * and -1 mean empty.
 */
package com.cylerel.videomaker.Utils;

/** One-shot hand-off of a replaced picture to ImageEditActivity, read and reset in its onResume. */
public class Utils {
    public static boolean ACTIVITY_REFRESH = false;
    public static String newImageUrl = null;
    public static int newImagePosition = -1;
}
