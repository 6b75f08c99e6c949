package com.cylerel.videomaker.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private String picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void waitForGlide() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theWholeWay() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String a = picture("a.jpg");
        String b = picture("b.png");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ImageSelectionActivity selection = Robolectric.buildActivity(ImageSelectionActivity.class, launch).setup().get();
        GridView grid = (GridView) selection.findViewById(R.id.gv_images);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        selection.findViewById(R.id.toolbar_next).performClick();
        ImageEditActivity edit = next(selection, ImageEditActivity.class);
        edit.findViewById(R.id.toolbar_next).performClick();
        AddtextActivity addtext = next(edit, AddtextActivity.class);
        waitForGlide();
        System.out.println("DRAWABLE " + addtext.ivImage.getDrawable());
        addtext.findViewById(R.id.toolbar_save).performClick();
        addtext.findViewById(R.id.toolbar_done).performClick();
        PreviewActivity preview = next(addtext, PreviewActivity.class);
        waitForGlide();
        System.out.println("PREVIEW " + ((ImageView) ((android.view.ViewGroup) preview.findViewById(R.id.ll_preview)).getChildAt(0)).getDrawable());
    }
}
