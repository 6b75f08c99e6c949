/*
 * Robolectric tests that drive the screens through their views and shadows. They check the shared
 * selection, the Utils hand-off, logs, toasts, dialogs and which activity is started next. The
 * helpers write real JPEGs into the Pictures folder, fill the selection before an activity is set
 * up (the screens read it when they are created), and follow the last started intent into the next
 * screen. Others poll until Glide's loads land and replay down, move and up touches.
 * theWholeWayFromTheLauncher walks the whole path from picking pictures to the preview.
 */
package com.cylerel.videomaker.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.os.*;
import android.support.v7.widget.*;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.*;
import android.widget.*;

import com.cylerel.videomaker.Application.MyApplication;
import com.cylerel.videomaker.Model.ImageData;
import com.cylerel.videomaker.R;
import com.cylerel.videomaker.Utils.Utils;
import com.cylerel.videomaker.videolib.libffmpeg.FileUtils;
import com.xiaopo.flying.sticker.*;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Robolectric makes a fresh application for each test, so the selection starts empty. Static
     * fields such as isBreak and those in Utils carry over between tests.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Writes an 80 x 40 JPEG into the folder ImageSelectionActivity lists, and returns its path.
     */
    private static String picture(String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
        return file.getPath();
    }

    /**
     * A snapshot of the selected paths, in list order.
     */
    private List<String> selection() {
        List<String> paths = new ArrayList<>();
        for (ImageData imageData : app.getSelectedImages()) {
            paths.add(imageData.imagePath);
        }
        return paths;
    }

    /**
     * Adds each entry first and then sets its path through setNewSelectedImage, so the activity's
     * setup sees the full list. The paths need not be real files.
     */
    private ActivityController<ImageEditActivity> edit(String... paths) {
        for (String path : paths) {
            app.getSelectedImages().add(new ImageData());
            app.setNewSelectedImage(path, app.getSelectedImages().size() - 1);
        }
        return Robolectric.buildActivity(ImageEditActivity.class).setup();
    }

    private static AddtextActivity addtext() {
        return Robolectric.buildActivity(AddtextActivity.class).setup().get();
    }

    /**
     * Checks that the last started intent targets the given class, then builds that activity from
     * the same intent so its extras arrive.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Tries up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each time so
     * Glide's callbacks to the main thread can run.
     */
    private static void awaitPicture(ImageView imageView) throws InterruptedException {
        for (int i = 0; i < 500 && imageView.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(imageView.getDrawable());
    }

    /** Touches the view at x, y, moves to toX, toY and lifts, all mapped through the matrix. */
    private static void touch(View view, Matrix matrix, float... xyToXy) {
        // Maps the points in place, so points given in a sticker's own space become view
        // coordinates.
        matrix.mapPoints(xyToXy);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The down event uses the first pair of coordinates; the move and the up use the
            // second.
            int to = action == MotionEvent.ACTION_DOWN ? 0 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xyToXy[to], xyToXy[to + 1], 0));
        }
    }

    /**
     * Opens the text dialog, types the text and confirms it. Returns the current sticker, which is
     * null when nothing was added.
     */
    private static Sticker addText(AddtextActivity activity, String text) {
        activity.btnAddText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.ed_add_text)).setText(text);
        dialog.findViewById(R.id.btn_add).performClick();
        assertFalse(dialog.isShowing());
        return activity.stickerView.getCurrentSticker();
    }

    /**
     * Draws the sticker view on a shadow canvas and returns the paint colour of the first text
     * drawn there.
     */
    private static int textColour(AddtextActivity activity) {
        Canvas canvas = new Canvas();
        activity.stickerView.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).paint.getColor();
    }

    @Test
    public void gridShowsEachPictureWithItsPositionAndTheScreensReport() throws Exception {
        // Only "a" is a real file. The grid has three columns, so the fourth cell starts the
        // second row and shows "4".
        RecyclerView grid = (RecyclerView) edit(picture("a.jpg"), "b", "c", "d").get().findViewById(R.id.rvVideoAlbum);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("4", ((TextView) grid.getChildAt(3).findViewById(R.id.tv_position)).getText());
        awaitPicture((ImageView) grid.getChildAt(0).findViewById(R.id.iv_image));
        // Opens a second screen so that two tracker hits are logged in creation order. Only one of
        // the two screens is expected to load an ad.
        addtext();
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.startsWith("ImageEditActivity"));
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(1).msg.startsWith("AddtextActivity"));
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
    }

    @Test
    public void dragSwapsTheSelectionAndRebindsWhenItEnds() {
        // isBreak is static and survives earlier tests, so it is cleared first.
        MyApplication.isBreak = false;
        ImageEditActivity activity = edit("a", "b", "c").get();
        RecyclerView grid = activity.findViewById(R.id.rvVideoAlbum);
        RecyclerView.ViewHolder first = grid.getChildViewHolder(grid.getChildAt(0));
        RecyclerView.ViewHolder third = grid.getChildViewHolder(grid.getChildAt(2));
        // The from position, 3, is past the last of three entries. The final order, which is the
        // swap of 0 and 2 alone, shows that this move changes nothing.
        activity._ithCallback.onMoved(grid, first, 3, third, 2, 0, 0);
        assertFalse(MyApplication.isBreak);
        activity._ithCallback.onMoved(grid, third, 2, first, 0, 0, 0);
        assertEquals(Arrays.asList("c", "b", "a"), selection());
        assertEquals(0, app.min_pos);
        assertTrue(MyApplication.isBreak);
        // Ending the drag with an idle state, then idling the looper, lets the posted rebind run.
        // Until then the cell at 0 still shows its old number.
        activity._ithCallback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_position)).getText());
    }

    @Test
    public void tapOpensTheEditorAndOnlyAnEditedResultReplacesThePicture() {
        ImageEditActivity activity = edit("a", "b").get();
        ((RecyclerView) activity.findViewById(R.id.rvVideoAlbum)).getChildAt(1).performClick();
        // The editor is started for a result, with the tapped path in file_path and a new file
        // under TEMP_DIRECTORY/.Photo Mixer/ in extra_output.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("b", intent.getStringExtra("file_path"));
        String output = intent.getStringExtra("extra_output");
        assertTrue(output.startsWith(FileUtils.TEMP_DIRECTORY + "/.Photo Mixer/"));
        Intent result = new Intent().putExtra("extra_output", output);
        // A result with no data, and then one without image_is_edit, must leave the selection
        // alone. Only the third result replaces entry 1.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals(Arrays.asList("a", "b"), selection());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result.putExtra("image_is_edit", true));
        assertEquals(Arrays.asList("a", output), selection());
    }

    @Test
    public void resumeTakesTheHandOffOnce() {
        ActivityController<ImageEditActivity> controller = edit("a", "b");
        // Sets the hand-off the way another screen would. One pause and resume must apply it and
        // restore false, null and -1.
        Utils.ACTIVITY_REFRESH = true;
        Utils.newImageUrl = "new";
        Utils.newImagePosition = 1;
        controller.pause().resume();
        assertEquals(Arrays.asList("a", "new"), selection());
        assertEquals(Arrays.asList(false, null, -1), Arrays.asList(Utils.ACTIVITY_REFRESH, Utils.newImageUrl, Utils.newImagePosition));
    }

    @Test
    public void nextFromThePreviewReturnsInsteadOfOpeningAddtext() {
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, new Intent().putExtra("extra_from_preview", 1)).setup().get();
        activity.findViewById(R.id.toolbar_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheGridOpensTheSelection() {
        // Starts with an empty selection. Back must open the picker and finish this screen.
        ImageEditActivity activity = edit().get();
        activity.toolbarBack.performClick();
        next(activity, ImageSelectionActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previousAndNextStayWithinThePictures() throws Exception {
        // Only the first path is a real file. Previous at 0 stays at 0, and Next twice stops at
        // the last index, 1.
        Intent intent = new Intent().putExtra("imageData", new ArrayList<>(Arrays.asList(picture("a.jpg"), "b")));
        AddtextActivity activity = Robolectric.buildActivity(AddtextActivity.class, intent).setup().get();
        awaitPicture(activity.ivImage);
        activity.btnPrevious.performClick();
        assertEquals(0, activity.imagePosition);
        activity.btnNext.performClick();
        activity.btnNext.performClick();
        assertEquals(1, activity.imagePosition);
        // With no imageData extra, Next and Save change nothing and no picture is shown.
        AddtextActivity empty = Robolectric.buildActivity(AddtextActivity.class, new Intent().putExtra("type", "")).setup().get();
        empty.btnNext.performClick();
        empty.tvSaveText.performClick();
        assertEquals(0, empty.imagePosition);
        assertNull(empty.ivImage.getDrawable());
    }

    @Test
    public void addTextAddsAStickerInTheColourUnlessBlank() {
        AddtextActivity activity = addtext();
        // Text of spaces only adds no sticker. Text is black until another colour is picked.
        assertNull(addText(activity, "  "));
        TextSticker sticker = (TextSticker) addText(activity, "Hi");
        assertEquals("Hi", sticker.getText());
        assertEquals(Color.BLACK, textColour(activity));
    }

    @Test
    public void colourPanelCapturesTheStickerThenRecoloursIt() {
        AddtextActivity activity = addtext();
        Sticker sticker = addText(activity, "Hi");
        activity.btnColor.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is read as eight equal cells across, touched one pixel from the top: 2.5
        // cells is the middle of the third cell, 6.5 the middle of the seventh.
        float cell = activity.colorPicker.getWidth() / 8f;
        touch(activity.colorPicker, new Matrix(), 2.5f * cell, 1, 2.5f * cell, 1);
        assertSame(sticker, activity.stickerView.getCurrentSticker());
        touch(activity.colorPicker, new Matrix(), 6.5f * cell, 1, 6.5f * cell, 1);
        // Only the text is checked here, so the recoloured sticker may be a new object.
        assertEquals("Hi", ((TextSticker) activity.stickerView.getCurrentSticker()).getText());
        assertEquals(Color.BLUE, textColour(activity));
        assertEquals(Color.BLUE, activity.selectedTextColor);
    }

    @Test
    public void touchingAStickerShowsItsIconsAndEachDoesItsJob() {
        AddtextActivity activity = addtext();
        Sticker sticker = addText(activity, "Hi");
        // The same list object is checked after later touches, so the view must change it in place
        // for the sizes to match.
        List<?> icons = ReflectionHelpers.getField(activity.stickerView, "icons");
        // The sticker's centre in its own coordinates. Its corners are (0, 0) and (2x, 2y).
        float x = sticker.getWidth() / 2f, y = sticker.getHeight() / 2f;
        touch(activity.stickerView, sticker.getMatrix(), x, y, x, y);
        assertEquals(3, icons.size());
        // A tap at (1, 1) in view coordinates, away from the sticker, is expected to hide the
        // icons.
        touch(activity.stickerView, new Matrix(), 1, 1, 1, 1);
        assertEquals(0, icons.size());
        touch(activity.stickerView, sticker.getMatrix(), x, y, x, y);
        // Dragging the bottom-right corner moves it from (x, y) to (4x, 4y) off the centre, a
        // factor of 4. The top-right tap is then expected to mirror the sticker, so values[0] is
        // -4.
        touch(activity.stickerView, sticker.getMatrix(), 2 * x, 2 * y, 5 * x, 5 * y);
        touch(activity.stickerView, sticker.getMatrix(), 2 * x, 0, 2 * x, 0);
        float[] values = new float[9];
        sticker.getMatrix().getValues(values);
        assertEquals(-4, values[0], 0.01);
        // A tap on the top-left corner is expected to remove the sticker, so a tap at its old
        // centre then finds none.
        touch(activity.stickerView, sticker.getMatrix(), 0, 0, 0, 0);
        touch(activity.stickerView, sticker.getMatrix(), x, y, x, y);
        assertNull(activity.stickerView.getCurrentSticker());
    }

    @Test
    public void backOnAddtextFinishesIt() {
        AddtextActivity activity = addtext();
        activity.ivBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWholeWayFromTheLauncher() throws Exception {
        String a = picture("a.jpg"), b = picture("b.png");
        // A non-picture file beside the two pictures must be filtered out, leaving two cells.
        new File(a.replace("a.jpg", "notes.txt")).createNewFile();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ImageSelectionActivity selection = Robolectric.buildActivity(ImageSelectionActivity.class, launch).setup().get();
        GridView grid = selection.findViewById(R.id.gv_images);
        assertEquals(2, grid.getCount());
        // Taps b, then a, then a again (dropped), then a once more, giving [b, a].
        for (int position : new int[] {1, 0, 0, 0}) {
            grid.performItemClick(null, position, position);
        }
        assertEquals(Arrays.asList(b, a), selection());
        selection.findViewById(R.id.toolbar_next).performClick();
        ImageEditActivity edit = next(selection, ImageEditActivity.class);
        edit.findViewById(R.id.toolbar_next).performClick();
        AddtextActivity addtext = next(edit, AddtextActivity.class);
        List<String> saved = new ArrayList<>(addtext.imagePath);
        assertEquals(saved, selection());
        // Entry 1 is expected at .temp1/img01.jpg. Checking the area allows either 720 x 480 or
        // 480 x 720.
        assertEquals(Environment.getExternalStorageDirectory() + "/Pic2Video/.temp1/img01.jpg", saved.get(1));
        Bitmap bitmap = BitmapFactory.decodeFile(saved.get(1));
        assertEquals(MyApplication.VIDEO_WIDTH * MyApplication.VIDEO_HEIGHT, bitmap.getWidth() * bitmap.getHeight());
        addText(addtext, "Hello");
        // Clearing the view first lets awaitPicture prove that the picture is loaded again after
        // saving.
        addtext.ivImage.setImageDrawable(null);
        addtext.tvSaveText.performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertNull(addtext.stickerView.getCurrentSticker());
        assertEquals(addtext.stickerView.getWidth(), BitmapFactory.decodeFile(saved.get(0)).getWidth());
        awaitPicture(addtext.ivImage);
        addtext.findViewById(R.id.toolbar_done).performClick();
        // Done is expected to append a copy of the second path to the selection.
        saved.add(saved.get(1));
        assertEquals(saved, selection());
        assertFalse(app.isEditModeEnable);
        assertTrue(addtext.isFinishing());
        // Peeking leaves the intent in the queue, so next() still reads it and checks that it
        // opens PreviewActivity.
        assertTrue(shadowOf(addtext).peekNextStartedActivity().hasExtra("type"));
        ViewGroup previews = (ViewGroup) next(addtext, PreviewActivity.class).findViewById(R.id.ll_preview);
        assertEquals(3, previews.getChildCount());
        awaitPicture((ImageView) previews.getChildAt(2));
    }
}
