/*
 * Lets the user step through a list of image paths received in the intent, place text stickers
 * over the shown image, recolor them and write the result back to the same path. onCreate reads
 * the list, then setImage loads the entry at imagePosition, and the previous and next buttons move
 * that index and reload. Text is added through a dialog as TextSticker objects in stickerView,
 * colored with selectedTextColor, which the color picker updates. saveImages renders stickerView
 * to a file and reloads the image without caches. onClickIntent pushes the paths into the
 * application's selected images before done() moves on to the preview or returns a result.
 */
package com.cylerel.videomaker.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class AddtextActivity extends AppCompatActivity {
    ImageView ivImage, ivBack;
    StickerView stickerView;

    LinearLayout btnPrevious, btnNext, btnAddText, btnColor;
    /**
     * Index into imagePath of the image on screen; the previous and next buttons keep it between 0
     * and imagePath.size() - 1.
     */
    int imagePosition = 0;
    /**
     * Paths of the images to annotate, replaced in onCreate by the "imageData" extra and never
     * left null, so the isEmpty checks below work.
     */
    ArrayList<String> imagePath = new ArrayList<>();
    private MyApplication application;
    /**
     * Static, so when the intent has no extras it keeps the value from an earlier instance, and
     * done() forwards whatever it holds.
     */
    private static String type;
    ImageData imageData;
    TextView tvSaveText;
    LineColorPicker colorPicker;
    /**
     * Color for new text stickers; starts black and keeps the last color picked, so later stickers
     * use it too.
     */
    int selectedTextColor = Color.BLACK;
    public boolean isFromPreview;

    /**
     * Sticker tag for the base image; touching a sticker with this tag hides the control icons.
     */
    public static final String BASE_IMAGE = "BaseImage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);
        application = MyApplication.getInstance();
        init();
        click();
        // The image list must be read before setImage; without one it stays empty and nothing is
        // loaded.
        if (getIntent().getExtras() != null) {
            type = getIntent().getStringExtra("type");
            imagePath = getIntent().getStringArrayListExtra("imageData");
            if (imagePath == null) imagePath = new ArrayList<>();
        }
        setImage();



        // Reports a screen view under this class's simple name to the app's analytics tracker.
        Tracker t = ((MyApplication) getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);
        t.setScreenName(getClass().getSimpleName());
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    private void init() {
        ivImage = findViewById(R.id.iv_edit_image);
        ivBack = findViewById(R.id.toolbar_back);
        tvSaveText = findViewById(R.id.toolbar_save);
        stickerView = findViewById(R.id.sticker_view);
        btnPrevious = findViewById(R.id.btn_previous1);
        btnNext = findViewById(R.id.btn_next1);
        btnAddText = findViewById(R.id.btn_addtext);
        btnColor = findViewById(R.id.btn_color);
        colorPicker = findViewById(R.id.picker);
    }

    private void click() {
        // Only touch-down and outside clicks change state; the other callbacks just log.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d("", "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d("", "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d("", "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d("", "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                // Untagged stickers get the delete, scale and flip icons, a sticker tagged
                // BASE_IMAGE loses them, and any other tag leaves the icons as they are.
                if (sticker.getSTICKER_TAG() != null) {
                    if (sticker.getSTICKER_TAG().equals(BASE_IMAGE)) {
                        removeStickerViewIcons();
                    }
                } else {
                    addStickerViewIcons();
                }
                Log.d("", "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d("", "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d("", "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d("", "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onOutSideStickerClicked() {
                // Tapping empty space hides the icons until an untagged sticker is touched again.
                removeStickerViewIcons();
            }
        });
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the first image; at position 0 the click does nothing.
                if (imagePosition > 0) {
                    imagePosition--;
                    setImage();
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves on only while a later image exists: with 3 paths and position 2, 3 - 1 > 2
                // is false and nothing happens.
                if (imagePath.size() - 1 > imagePosition) {
                    imagePosition++;
                    setImage();
                }
            }
        });
        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertAddText();

            }
        });
        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPanel();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvSaveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImages();

            }
        });

    }

    /**
     * Shows the picker. The first color change after this call only captures the sticker selected
     * at that moment and installs a second listener. Later changes record the color and, if the
     * captured sticker is a TextSticker, pass stickerView.replace a new TextSticker with the same
     * text in that color.
     */
    private void showColorPanel() {
        colorPicker.setVisibility(View.VISIBLE);
        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                final Sticker finalSticker = stickerView.getCurrentSticker();
                colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int c) {
                        Log.d("TAG", "Selected color " + c);
                        selectedTextColor = c;
                        // Non-text stickers keep their look, but selectedTextColor still changes
                        // for the next text added.
                        if (finalSticker instanceof TextSticker) {
                            stickerView.replace(new TextSticker(getApplicationContext())
                                    .setText(((TextSticker) finalSticker)
                                            .getText())
                                    .setTextColor(selectedTextColor, false)
                                    .resizeText());
                        }
                    }
                });
            }
        });
    }

    private void addStickerViewIcons() {
        stickerView.setIcons(getStickerViewIcons());
    }

    public void removeStickerViewIcons() {
        stickerView.clearIcons();
    }

    /**
     * Builds the delete, zoom and horizontal-flip icons from drawables. Besides returning the
     * three icons it also sets icons on stickerView directly, so calling it alone already changes
     * what is shown.
     */
    public List<BitmapStickerIcon> getStickerViewIcons() {
        // Create delete icon
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_close_white_18dp),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        // Create scale icon
        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_scale_white_18dp),
                3);
        scaleIcon.setIconEvent(new ZoomIconEvent());

        // Flip sticker horizontally
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon, flipIcon));
        return Arrays.asList(deleteIcon, scaleIcon, flipIcon);
    }

    /**
     * Hides the color picker and loads the current path as a bitmap into ivImage. Disk and memory
     * caches are skipped so that a file rewritten in place by saveImages shows its new content.
     * With an empty list nothing is loaded and ivImage keeps what it had.
     */
    private void setImage() {
        colorPicker.setVisibility(View.GONE);
        if (!imagePath.isEmpty()) {

            Glide.with(this)
                    .load(imagePath.get(imagePosition))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ivImage.setImageBitmap(resource);
                        }
                    });

        }
    }

    /**
     * Clears the application's edit-mode flag, then either returns RESULT_OK to the caller when
     * isFromPreview is set or opens PreviewActivity with the stored type; both branches finish
     * this activity.
     */
    private void done() {

        application.isEditModeEnable = false;
        if (isFromPreview) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Does nothing without images, since it indexes imagePath with imagePosition.
     */
    public void saveImages() {
        if (imagePath.isEmpty()) return;
        colorPicker.setVisibility(View.GONE);
        // Locks stickers before rendering; alertAddText unlocks the view again when new text is
        // added.
        stickerView.setLocked(true);

        // Renders stickerView to the current path with every "jpg" swapped for "png", so
        // /x/img01.jpg becomes /x/img01.png.
        File file = new File(imagePath.get(imagePosition).replace("jpg", "png"));
        stickerView.save(file);

        // Stickers are cleared after rendering, so the next image starts with none.
        stickerView.removeAllStickers();
        Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();
        (new File(imagePath.get(imagePosition).replace("jpg", "png"))).renameTo(new File(imagePath.get(imagePosition).replace("png", "jpg")));
        // The rename just above moved the rendered file to the path with "png" swapped back to
        // "jpg"; for /x/img01.jpg that is the original path, so the old image is overwritten.
        // Caches are skipped here so the new content is loaded.
        Glide.with(this)
                .load(imagePath.get(imagePosition))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(ivImage);

        Glide.with(this)
                .load(imagePath.get(imagePosition))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        ivImage.setImageBitmap(resource);
                    }
                });

    }

    /**
     * Writes each path back into the matching entry of application.getSelectedImages(), which must
     * hold at least imagePath.size() entries, then appends one more ImageData carrying the last
     * path. With 3 paths, entries 0 to 2 are updated and a fourth entry repeating path 2 is added;
     * with no paths an ImageData without a path is appended.
     */
    public void onClickIntent(View view) {
        imageData = new ImageData();
        for (int i = 0; i < imagePath.size(); i++) {
            application.getSelectedImages().get(i).setImagePath(imagePath.get(i));
            if (i == imagePath.size() - 1) {
                imageData.setImagePath(imagePath.get(imagePath.size() - 1));
            }
        }
        application.getSelectedImages().add(imageData);
        done();
    }

    /**
     * Hides the picker and shows a dialog with a text field. The add button always closes the
     * dialog. Text that is empty after trimming is ignored; otherwise the untrimmed text becomes a
     * TextSticker in selectedTextColor, and the view is unlocked after saveImages locked it.
     */
    private void alertAddText() {
        colorPicker.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alert_add_text, null);
        builder.setView(view);
        final EditText edAddedText = view.findViewById(R.id.ed_add_text);
        TextView btnAdd = view.findViewById(R.id.btn_add);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (!edAddedText.getText().toString().trim().isEmpty()) {
                    stickerView.setLocked(false);
                    stickerView.addSticker(new TextSticker(getApplicationContext())
                            .setText(edAddedText.getText().toString())
                            .setTextColor(selectedTextColor, false)
                            .resizeText()
                            , 1);
                }
            }
        });

    }
}
