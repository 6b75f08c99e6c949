/*
 * Shows the application's selected images in a three-column grid where they can be dragged to
 * reorder or opened in an external image editor, then prepares them for the video. Reorders swap
 * entries in the adapter and record the lowest moved position in MyApplication.min_pos. Edits come
 * back either through onActivityResult or through static fields in Utils that onResume reads, and
 * both replace the entry via setNewSelectedImage. goToAnimation crops each image to the video
 * size, writes it as a numbered JPEG, points the model at that file and collects the paths in
 * filePath. Unless this screen was opened from the preview, done() then passes filePath to
 * AddtextActivity under "imageData".
 */
package com.cylerel.videomaker.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cylerel.videomaker.Adapters.ImageEditAdapter;
import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.R;
import com.cylerel.videomaker.Utils.ScalingUtilities;
import com.cylerel.videomaker.Utils.Utils;
import com.cylerel.videomaker.videolib.libffmpeg.FileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ImageEditActivity extends AppCompatActivity implements ImageEditAdapter.EditImageListener {

    private RecyclerView rvSelectedImages;
    private ImageEditAdapter imageEditAdapter;
    private MyApplication application;
    /**
     * Static: it changes only when the intent has extras, and done() forwards it as "type".
     */
    private static String type;
    /**
     * Paths written by goToAnimation; cleared on every onResume so that a repeated run does not
     * append to an older list.
     */
    ArrayList<String> filePath;
    /**
     * Grid position of the image sent to the editor, used when its result arrives.
     */
    int updateImagePosition;
    public static final int UPDATE_IMAGE_REQUEST_CODE = 0xC9;

    private AdView mAdView;
    /**
     * Progress dialog built in onCreate and dismissed at once; goToAnimation shows it and onResume
     * dismisses it.
     */
    ACProgressFlower dialog;

    ImageView toolbarBack;
    public boolean isFromPreview = false;
    TextView tvHeaderText;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit_0);

        dialog = new ACProgressFlower.Builder(ImageEditActivity.this)
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Please Wait")
                .petalThickness(6)
                .fadeColor(Color.DKGRAY).build();

        dialog.dismiss();

        // Ads are initialized with the app id resource, and the banner request registers the
        // device id resource as a test device.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);
        tvHeaderText = findViewById(R.id.tv_header);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.device_id))
                .build();
        mAdView.loadAd(adRequest);
        filePath = new ArrayList<>();

        if (getIntent().getExtras() != null) {
            type = getIntent().getStringExtra("type");
            Log.e("type..2", "" + type);
        }
        // Only the presence of the key counts; its value is not read.
        isFromPreview = (getIntent().hasExtra("extra_from_preview"));

        application = MyApplication.getInstance();
        // Set while this screen is open; done() clears it.
        application.isEditModeEnable = true;
        bindviewAllId();
        initiate();
        Tracker t = ((MyApplication) getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);
        t.setScreenName(getClass().getSimpleName());
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    private void bindviewAllId() {
        rvSelectedImages = findViewById(R.id.rvVideoAlbum);

        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initiate() {
        final GridLayoutManager layoutManager = new GridLayoutManager(ImageEditActivity.this, 3, LinearLayoutManager.VERTICAL, false);
        imageEditAdapter = new ImageEditAdapter(this);
        rvSelectedImages.setLayoutManager(layoutManager);
        rvSelectedImages.setItemAnimator(new DefaultItemAnimator());
        rvSelectedImages.setAdapter(imageEditAdapter);
        // Attaches the drag callback declared below to the grid.
        ItemTouchHelper ith = new ItemTouchHelper(_ithCallback);
        ith.attachToRecyclerView(rvSelectedImages);
    }

    /**
     * Drag-to-reorder callback for the selected images grid.
     */
    ItemTouchHelper.Callback _ithCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag in all four directions; no swipe flags are passed, so swiping is not enabled.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
        }

        @Override
        public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
            // Accepts every move; the model swap happens in onMoved, which ItemTouchHelper calls
            // after onMove returns true.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onMoved(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, int fromPos, final RecyclerView.ViewHolder target, final int toPos, int x, int y) {
            Log.e("from", "from postion " + application.getSelectedImages().size() + "    " + fromPos);
            // A move from or to the position equal to the selected-image count is ignored; with 4
            // images, a move from 3 to 4 changes nothing.
            if ((application.getSelectedImages().size() != fromPos) && (application.getSelectedImages().size() != toPos)) {
                // Update the backing model in the adapter.
                imageEditAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Keeps the smallest position touched by any reorder: with min_pos 5, a move from
                // 4 to 2 makes it 2.
                application.min_pos = Math.min(application.min_pos, Math.min(fromPos, toPos));

                // Sets the shared MyApplication.isBreak flag after a reorder that passed the
                // check.
                MyApplication.isBreak = true;
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            Log.e("action", "actoinState " + actionState);
            // When the drag ends, the whole grid is rebound so that every cell matches the swapped
            // model.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                imageEditAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back opens ImageSelectionActivity and finishes this one, instead of only popping the
        // stack.
        Intent intent = new Intent(ImageEditActivity.this, ImageSelectionActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (dialog != null) {
            dialog.dismiss();
        }

        // Starts filePath over so that goToAnimation collects only the paths from its next run.
        filePath.clear();
        if (imageEditAdapter != null) imageEditAdapter.notifyDataSetChanged();

        // Applies an edit stored in Utils, then resets all three fields to their cleared values so
        // that it is applied only once.
        if (Utils.ACTIVITY_REFRESH) {
            if (Utils.newImageUrl != null && Utils.newImagePosition != -1) {
                application.setNewSelectedImage(Utils.newImageUrl, Utils.newImagePosition);
                imageEditAdapter.notifyDataSetChanged();
            }

            Utils.ACTIVITY_REFRESH = false;
            Utils.newImageUrl = null;
            Utils.newImagePosition = -1;
        }
    }

    /**
     * Clears edit mode. From the preview it returns RESULT_OK and finishes; otherwise it opens
     * AddtextActivity with the processed paths and stays in the back stack, where onResume clears
     * filePath on return.
     */
    private void done() {
        application.isEditModeEnable = false;
        if (isFromPreview) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        Intent intent = new Intent(ImageEditActivity.this, AddtextActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("imageData", filePath);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void editImageListener(int position, String imagePath) {
        updateImagePosition = position;
        // Output goes to a hidden folder under FileUtils.TEMP_DIRECTORY, created if missing.
        String folderName = FileUtils.TEMP_DIRECTORY + "/.Photo Mixer";
        File imageDirectory = new File(folderName);

        if (!imageDirectory.exists())
            imageDirectory.mkdirs();

        // The file name uses a random number from 0 to 9999, such as .Image-42.png.
        String imageName = ".Image-" + (new Random().nextInt(10000)) + ".png";
        File file = new File(imageDirectory, imageName);
        String path = file.getAbsolutePath();

        // The editor reads imagePath and writes to path; its result comes back in onActivityResult
        // under UPDATE_IMAGE_REQUEST_CODE.
        EditImageActivity.start(this, imagePath, path, UPDATE_IMAGE_REQUEST_CODE, true);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the editor reports "image_is_edit" as true; the path in "extra_output"
        // then replaces the entry at updateImagePosition.
        if (requestCode == UPDATE_IMAGE_REQUEST_CODE && data != null) {
            boolean isDone = data.getBooleanExtra("image_is_edit", false);
            if (isDone) {
                String newFilePath = data.getStringExtra("extra_output");
                application.setNewSelectedImage(newFilePath, updateImagePosition);
                imageEditAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Runs on the calling thread over every selected image in order, then calls done().
     */
    public void goToAnimation(View view) {
        dialog.show();

        ArrayList<ImageData> items = application.getSelectedImages();
        for (int i = 0; i < items.size(); i++) {

            // Each image is center-cropped to VIDEO_WIDTH by VIDEO_HEIGHT and combined with the
            // original by convertSameSizeNew; both source bitmaps are recycled once newBitmap
            // exists.
            Bitmap original = ScalingUtilities.checkBitmap(items.get(i).imagePath);
            Bitmap cropped = ScalingUtilities.scaleCenterCrop(original, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
            Bitmap newBitmap = ScalingUtilities.convertSameSizeNew(original, cropped, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
            cropped.recycle();
            original.recycle();

            File sdCardRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            File yourDir = new File(sdCardRoot, "Pic2Video");
            // The folder is Pic2Video/.temp1 under external storage. File.delete removes only an
            // empty directory, so if earlier files are still inside, it stays and mkdirs is
            // skipped.
            File dir = new File(yourDir, ".temp" + 1);
            if (dir.exists()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The two-digit index keeps names in order: image 3 becomes img03.jpg and image 12
            // img12.jpg.
            File tempFile = new File(dir, String.format("img%02d.jpg", i));

            FileOutputStream out = null;
            try {
                // An older file with the same name is removed before writing.
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                out = new FileOutputStream(tempFile);
                // Full-quality JPEG. If opening or compressing fails, neither the model entry nor
                // filePath gets the new path, so filePath can end up shorter than the image list.
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                application.getSelectedImages().get(i).setImagePath(String.valueOf(tempFile));
                out.close();
                filePath.add(String.valueOf(tempFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        done();
    }


}
