package iamutkarshtiwari.github.io.ananas.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for the photo editor (not served here): Save, over the picture, writes it as a PNG. */
public class EditImageActivity extends Activity {

    public static void start(Activity activity, String sourcePath, String outputPath, int requestCode, boolean forcePortrait) {
        activity.startActivityForResult(new Intent(activity, EditImageActivity.class)
                .putExtra("file_path", sourcePath).putExtra("extra_output", outputPath), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the library's photo editor, there are no editing tools: Save writes the picture
        // back unchanged and always reports image_is_edit as true.
        final Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("file_path"));
        final String outputPath = getIntent().getStringExtra("extra_output");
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
        save.setBackground(new BitmapDrawable(getResources(), bitmap));
        setContentView(save);
    }
}
