package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/** Stand-in for the Mobile Ads banner (not served here): no ad is fetched, the view stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // Unlike the SDK, this only logs and requests no ad.
        Log.i("AdView", "loadAd");
    }
}
