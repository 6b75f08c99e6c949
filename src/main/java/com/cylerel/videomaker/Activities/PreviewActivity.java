/*
 * Adds one ImageView per selected picture to ll_preview, in list order, and has Glide load each
 * file into its view.
 */
package com.cylerel.videomaker.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.R;

/** Shows the finished pictures of the selection, in order, in a scrolling column. */
public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        LinearLayout llPreview = findViewById(R.id.ll_preview);
        for (ImageData imageData : MyApplication.getInstance().getSelectedImages()) {
            ImageView imageView = new ImageView(this);
            // Lets the view take the picture's own proportions instead of a fixed box.
            imageView.setAdjustViewBounds(true);
            llPreview.addView(imageView);
            // Both caches are skipped. The pictures can be rewritten at the same paths, and a copy
            // cached under the path could show the older picture.
            Glide.with(this)
                    .load(imageData.imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imageView);
        }
    }
}
