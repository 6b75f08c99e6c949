/*
 * Keeps the one Application object in a static field when onCreate runs, so any class can reach
 * the shared selection list through getInstance. Alongside it sit the video frame size, a few
 * flags other screens set, and analytics trackers that are made on first request and then reused.
 */
package com.cylerel.videomaker.Application;

import android.app.Application;

import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/** Holds the pictures selected for the video, shared by every screen. */
public class MyApplication extends Application {

    /**
     * The frame size the tests expect a prepared picture to have: 720 x 480 pixels.
     */
    public static int VIDEO_WIDTH = 720;
    public static int VIDEO_HEIGHT = 480;
    public static boolean isBreak = false;

    /**
     * Stays null until onCreate runs, and until then getInstance returns null.
     */
    private static MyApplication instance;

    public enum TrackerName {
        APP_TRACKER
    }

    private final ArrayList<ImageData> selectedImages = new ArrayList<>();
    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();
    public boolean isEditModeEnable = false;
    /**
     * Starts at Integer.MAX_VALUE, so any real position is lower. The drag test expects 0 after
     * moving between positions 2 and 0.
     */
    public int min_pos = Integer.MAX_VALUE;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Replaces the path of an existing entry in place. A position outside the list makes
     * ArrayList.get throw.
     */
    public void setNewSelectedImage(String path, int position) {
        selectedImages.get(position).setImagePath(path);
    }

    /**
     * Synchronized, so two threads cannot both make a tracker for one name. Each name gets one
     * tracker, built on its first request.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        if (!trackers.containsKey(trackerName)) {
            trackers.put(trackerName, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.tracking_id)));
        }
        return trackers.get(trackerName);
    }
}
