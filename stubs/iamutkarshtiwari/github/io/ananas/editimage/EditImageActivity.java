package iamutkarshtiwari.github.io.ananas.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the external photo editor (not served here): it shows the picture and a Save
 * button that writes it, unchanged, to the output path as a PNG and returns image_is_edit=true
 * and extra_output. Back returns no data.
 */
public class EditImageActivity extends Activity {

    public static void start(Activity activity, String sourcePath, String outputPath, int requestCode, boolean forcePortrait) {
        activity.startActivityForResult(new Intent(activity, EditImageActivity.class)
                .putExtra("file_path", sourcePath).putExtra("extra_output", outputPath), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("file_path"));
        final String outputPath = getIntent().getStringExtra("extra_output");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try (FileOutputStream out = new FileOutputStream(outputPath)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("image_is_edit", true).putExtra("extra_output", outputPath));
                finish();
            }
        });
        layout.addView(save);
        setContentView(layout);
    }
}
