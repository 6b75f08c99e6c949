/*
 * Lists the JPEG and PNG files found directly in the public Pictures folder as a grid, sorted by
 * path without regard to case. Each tap adds that picture to, or drops it from, the selection list
 * that MyApplication shares with every screen. Each cell shows the picture's 1-based place in that
 * list, or nothing, so the order of the taps becomes the order later screens receive. goToEdit
 * opens ImageEditActivity with a fade.
 */
package com.cylerel.videomaker.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.R;

import java.io.File;
import java.util.ArrayList;

/** The launcher: a tap selects a picture, marked with its place, or takes it out again. */
public class ImageSelectionActivity extends AppCompatActivity {

    /**
     * This is the very list object MyApplication holds, so every add and remove here is what the
     * later screens read.
     */
    private ArrayList<ImageData> selectedImages;
    private ArrayAdapter<String> imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        selectedImages = MyApplication.getInstance().getSelectedImages();

        // ArrayAdapter's own getView writes the path into tv_position, and the override then
        // replaces that text. A picture tapped third shows "3", and one not selected shows an
        // empty label.
        imageAdapter = new ArrayAdapter<String>(this, R.layout.item_image_edit, R.id.tv_position) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                int selected = indexOfSelected(getItem(position));
                ((TextView) view.findViewById(R.id.tv_position)).setText(selected < 0 ? "" : String.valueOf(selected + 1));
                Glide.with(getContext()).load(getItem(position)).into((ImageView) view.findViewById(R.id.iv_image));
                return view;
            }
        };
        // listFiles gives null when the folder is missing or cannot be read, so the loop falls
        // back to an empty array. Subfolders are not searched.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (File file : files == null ? new File[0] : files) {
            // The name is lower-cased first, so "A.JPG" is kept. ".+" needs at least one character
            // before the dot, so a file named just ".png" is dropped, and so is "notes.txt".
            if (file.getName().toLowerCase().matches(".+\\.(jpg|jpeg|png)")) {
                imageAdapter.add(file.getPath());
            }
        }
        // All paths share one folder, so this orders the cells by file name, ignoring case.
        imageAdapter.sort(String.CASE_INSENSITIVE_ORDER);

        GridView gvImages = findViewById(R.id.gv_images);
        gvImages.setAdapter(imageAdapter);
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int selected = indexOfSelected(imageAdapter.getItem(position));
                if (selected < 0) {
                    ImageData imageData = new ImageData();
                    imageData.setImagePath(imageAdapter.getItem(position));
                    selectedImages.add(imageData);
                } else {
                    // Removing by index shifts every later entry down by one, so their numbers
                    // change too. That is why the whole grid is redrawn below rather than just
                    // this cell.
                    selectedImages.remove(selected);
                }
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the index of the first entry whose path equals this one, or -1 when there is none.
     * The scan runs once per drawn cell.
     */
    private int indexOfSelected(String path) {
        for (int i = 0; i < selectedImages.size(); i++) {
            if (path.equals(selectedImages.get(i).imagePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Public with a View parameter, the form a layout's onClick attribute needs.
     */
    public void goToEdit(View view) {
        startActivity(new Intent(ImageSelectionActivity.this, ImageEditActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
