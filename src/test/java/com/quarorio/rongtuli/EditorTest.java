/*
 * Drives the photo editor through its options menu, its property bar and the dialogs those open,
 * then checks the resulting text views, the pixels they render and the files they save. Each test
 * opens the editor on a fresh 800x600 all-red photo. The helpers add a text and return the newest
 * child of the drag layer, fetch the latest dialog, pick red in the colour picker, swipe across
 * the window, and count clearly red pixels. Most tests first add a text, because the selected text
 * is what the bar entries act on.
 */
package com.quarorio.rongtuli;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarorio.rongtuli.dragndrop.views.DragLayer;
import com.quarorio.rongtuli.utility.MyCustomTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static com.quarorio.rongtuli.TestSupport.clickBar;
import static com.quarorio.rongtuli.TestSupport.frame;
import static com.quarorio.rongtuli.TestSupport.render;
import static com.quarorio.rongtuli.TestSupport.idle;
import static com.quarorio.rongtuli.TestSupport.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's jobs, through its menu, its property bar and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The text every newly added view starts with; the style and copy tests compare against it.
     */
    private static final String SAMPLE = "আমার সোনার বাংলা";
    private TextEditorActivity editor;
    private DragLayer layer;

    @Before
    public void open() throws IOException {
        // A single-colour photo makes any red in later renders or in the saved picture easy to
        // attribute to it.
        File photo = TestSupport.picture(Environment.DIRECTORY_DCIM, "photo.jpg", 800, 600, Color.RED, Color.RED);
        editor = TestSupport.openEditor(photo);
        layer = editor.findViewById(R.id.drag_layer);
    }

    /**
     * Presses the menu's add action, lets posted work run and draws a frame so the new view is
     * laid out. It assumes the new view is appended as the layer's last child.
     */
    private MyCustomTextView addText() {
        shadowOf(editor).clickMenuItem(R.id.action_add);
        idle();
        frame(editor);
        return (MyCustomTextView) layer.getChildAt(layer.getChildCount() - 1);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** In the open AmbilWarna picker: full saturation and brightness at hue 0, then OK. */
    private static void pickRed() {
        // The picker is shown through posted work, so the queue must be drained before the latest
        // dialog is looked up.
        idle();
        AlertDialog picker = (AlertDialog) dialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            square.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, square.getWidth(), 0, 0));
        }
        // Only the positive button applies the picked colour; the second idle lets the editor's
        // reaction to it run.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A finger put down at x, y of the screen, moved and lifted dx, dy further. */
    private void swipe(float x, float y, float dx, float dy) {
        View root = editor.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Each row is action, x offset, y offset, and all events share one down time so they form
        // one gesture. For example, swipe(x, y, 60, 45) sends a down at (x, y), moves to (x+20,
        // y+15) and (x+30, y+22.5), and lifts at (x+60, y+45).
        float[][] steps = {{MotionEvent.ACTION_DOWN, 0, 0}, {MotionEvent.ACTION_MOVE, dx / 3, dy / 3},
                {MotionEvent.ACTION_MOVE, dx / 2, dy / 2}, {MotionEvent.ACTION_UP, dx, dy}};
        for (float[] step : steps) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), (int) step[0], x + step[1], y + step[2], 0));
            // Draining the queue after each event lets the editor handle the move before the next
            // one arrives.
            idle();
        }
    }

    /**
     * Returns {x, y} of the view's top-left corner in screen pixels, so positions before and after
     * a drag can be compared directly.
     */
    private static int[] onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }

    private static int redPixels(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += isRed(bitmap.getPixel(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    private static boolean isRed(int c) {
        // The thresholds accept near-red pixels as well as pure red, so anti-aliased edges and the
        // lossy colours of a saved JPEG still count.
        return Color.alpha(c) > 100 && Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) < 80;
    }

    @Test
    public void opensThePhotoWithTitleAndPropertyBar() {
        ImageView photo = editor.findViewById(R.id.placeImage);
        // 800 is the width of the photo created in open, so the editor shows it at its own size.
        assertEquals(800, photo.getDrawable().getIntrinsicWidth());
        assertEquals("Edit Photo", editor.getSupportActionBar().getTitle());
        RecyclerView bar = editor.findViewById(R.id.textEditProperties);
        // The bar has twelve entries, 0 to 11; entry 11 must be labelled COPY and carry an icon.
        assertEquals(12, bar.getAdapter().getItemCount());
        View copy = row(bar, 11);
        assertEquals("COPY", ((TextView) copy.findViewById(R.id.textPropertyName)).getText().toString());
        assertNotNull(((ImageView) copy.findViewById(R.id.imgtitle)).getDrawable());
    }

    @Test
    public void addFromMenuAndBarMakesSelectedSampleTexts() {
        MyCustomTextView first = addText();
        // Bar entry 1 adds a text too, so together with the menu add there must be two children.
        clickBar(editor, 1);
        frame(editor);
        assertEquals(2, layer.getChildCount());
        MyCustomTextView second = (MyCustomTextView) layer.getChildAt(1);
        for (MyCustomTextView text : new MyCustomTextView[]{first, second}) {
            assertEquals(SAMPLE, text.getText().toString());
            assertEquals(Color.WHITE, text.getCurrentTextColor());
            // Text size is 25 scaled pixels; getTextSize reports pixels, so at a scaledDensity of
            // 2 the expected value is 50.
            assertEquals(25 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
            assertNotNull(text.getTypeface());
        }
        shadowOf(editor).clickMenuItem(R.id.action_edit);
        // The edit dialog opens prefilled with the selected text, which is the second one added.
        assertEquals(SAMPLE, ((EditText) dialog().findViewById(R.id.editSize)).getText().toString());
    }

    @Test
    public void dragMovesTheTouchedTextAndATapOnThePhotoDropsTheSelection() {
        MyCustomTextView first = addText();
        int[] before = onScreen(first);
        // Starting 5px inside the text makes the touch land on it; the drag offset is (60, 45).
        swipe(before[0] + 5, before[1] + 5, 60, 45);
        // A fresh layout pass must keep the new position, so the move is not just a temporary
        // offset that layout undoes.
        layer.requestLayout();
        idle();
        int[] after = onScreen(first);
        assertArrayEquals(new int[]{before[0] + 60, before[1] + 45}, after);

        MyCustomTextView second = addText();
        int[] start = onScreen(second);
        swipe(start[0] + 5, start[1] + 5, 20, 150);
        assertArrayEquals(new int[]{start[0] + 20, start[1] + 150}, onScreen(second));
        // Dragging the second text must leave the first one where it was.
        assertArrayEquals(after, onScreen(first));
        // dropped off the photo, onto the toolbar: back where it was
        swipe(after[0] + 5, after[1] + 5, 0, -after[1] + 10);
        assertArrayEquals(after, onScreen(first));

        int[] photo = onScreen(editor.findViewById(R.id.placeImage));
        // A tap with no movement on the photo, 300px from its left edge and away from the texts,
        // clears the selection, so edit afterwards only shows the toast.
        swipe(photo[0] + 300, photo[1] + 10, 0, 0);
        shadowOf(editor).clickMenuItem(R.id.action_edit);
        assertEquals("Please Select Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editSetsTrimmedTextAndRefusesAnEmptyOne() {
        shadowOf(editor).clickMenuItem(R.id.action_edit);
        // Before any text exists the edit action refuses with a toast instead of opening the
        // dialog.
        assertEquals("Please Select Text", ShadowToast.getTextOfLatestToast());
        MyCustomTextView text = addText();

        clickBar(editor, 2);
        Dialog edit = dialog();
        EditText field = edit.findViewById(R.id.editSize);
        field.setText("  নতুন লেখা  ");
        edit.findViewById(R.id.saveDialog).performClick();
        // Leading and trailing spaces are removed before the text is applied, and saving closes
        // the dialog.
        assertEquals("নতুন লেখা", text.getText().toString());
        assertFalse(edit.isShowing());

        shadowOf(editor).clickMenuItem(R.id.action_edit);
        edit = dialog();
        field = edit.findViewById(R.id.editSize);
        field.setText("   ");
        edit.findViewById(R.id.saveDialog).performClick();
        // Only spaces counts as empty: the save is refused with a toast and the dialog stays open.
        assertEquals("Please add some size to widget.", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        field.setText("x");
        edit.findViewById(R.id.clear).performClick();
        assertEquals("", field.getText().toString());
        edit.findViewById(R.id.dismissDialoge).performClick();
        assertFalse(edit.isShowing());
        // Dismissing after clearing must not change the text set by the earlier save.
        assertEquals("নতুন লেখা", text.getText().toString());
    }

    @Test
    public void deleteRemovesTheSelectedTextAndLaterTextsStillWork() {
        MyCustomTextView first = addText();
        addText();
        // Bar entry 3 deletes the selected text, which is the one added last, so the first remains
        // at index 0.
        clickBar(editor, 3);
        assertEquals(1, layer.getChildCount());
        assertSame(first, layer.getChildAt(0));
        addText();
        addText();
        // Adding after a deletion must still append normally: one survivor plus two new views
        // gives three.
        assertEquals(3, layer.getChildCount());
    }

    @Test
    public void sizeSlidersSetTheFontSizeAndTheBoxWidth() {
        MyCustomTextView text = addText();
        clickBar(editor, 4);
        ((SeekBar) dialog().findViewById(R.id.fontSize)).setProgress(40);
        // Progress 40 on the font slider means 40 scaled pixels, checked in pixels like the
        // default size.
        assertEquals(40 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        ((SeekBar) dialog().findViewById(R.id.boxSize)).setProgress(150);
        // The box slider changes the width through layout, so the queue must run before getWidth
        // shows 150.
        idle();
        assertEquals(150, text.getWidth());
    }

    @Test
    public void colourPickerSetsTheTextColour() {
        MyCustomTextView text = addText();
        clickBar(editor, 5);
        pickRed();
        assertEquals(Color.RED, text.getCurrentTextColor());
    }

    @Test
    public void fontsFromTheAppAndFromTheFontsFolder() throws IOException {
        MyCustomTextView text = addText();
        clickBar(editor, 6);
        RecyclerView list = dialog().findViewById(R.id.fontStyle);
        // Bar entry 6 lists the 28 fonts bundled with the app; tapping row 1 applies exactly the
        // typeface that row is drawn with.
        assertEquals(28, list.getAdapter().getItemCount());
        TextView bikram = row(list, 1).findViewById(R.id.textPropertyName);
        bikram.performClick();
        assertSame(bikram.getTypeface(), text.getTypeface());

        dialog().findViewById(R.id.myfont).performClick();
        // With no fonts folder on storage, the own-fonts tab shows a warning and hides the list.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.warning_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        File fonts = new File(Environment.getExternalStorageDirectory(), "fonts");
        // The upper-case extension is used on purpose: it must still be listed, while notes.txt
        // must not be, giving a count of 1.
        File mine = new File(fonts, "Mine.TTF");
        try (java.io.InputStream in = editor.getAssets().open("bl_fonts/Galada.ttf")) {
            Files.copy(in, mine.toPath());
        }
        new File(fonts, "notes.txt").createNewFile();
        clickBar(editor, 6);
        dialog().findViewById(R.id.myfont).performClick();
        list = dialog().findViewById(R.id.fontStyle);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView row = row(list, 0).findViewById(R.id.textPropertyName);
        row.performClick();
        assertSame(row.getTypeface(), text.getTypeface());

        // a font file that fails when tapped: the bundled fallback, a toast, and out of the list
        mine.delete();
        row.performClick();
        idle();
        assertEquals("This font is not suppurated", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertNotNull(text.getTypeface());

        // after a failed row has left, the last row, then one that has moved up
        String[] names = {"a.ttf", "b.ttf", "c.ttf"};
        for (String name : names) {
            try (java.io.InputStream in = editor.getAssets().open("bl_fonts/Galada.ttf")) {
                Files.copy(in, new File(fonts, name).toPath());
            }
        }
        clickBar(editor, 6);
        dialog().findViewById(R.id.myfont).performClick();
        list = dialog().findViewById(R.id.fontStyle);
        assertEquals(3, list.getAdapter().getItemCount());
        for (String name : names) {
            new File(fonts, name).delete();
        }
        // With all three files gone, tapping position 2 removes c.ttf; position 0 then removes
        // a.ttf, and b.ttf moves up to position 0 and is removed by the third tap, leaving the
        // list empty.
        for (int position : new int[]{2, 0, 0}) {
            row(list, position).findViewById(R.id.textPropertyName).performClick();
            idle();
        }
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void styleDialogAlignsStylesAndSpacesTheText() {
        MyCustomTextView text = addText();
        clickBar(editor, 7);
        Dialog style = dialog();
        int[][] alignments = {{R.id.imgleft, Gravity.LEFT}, {R.id.imgright, Gravity.RIGHT}, {R.id.imgcenter, Gravity.CENTER_HORIZONTAL}};
        for (int[] alignment : alignments) {
            style.findViewById(alignment[0]).performClick();
            // Only the horizontal bits of the gravity are compared, so any vertical gravity the
            // view also has is ignored.
            assertEquals(alignment[1], text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        int[][] faces = {{R.id.textBold, Typeface.BOLD}, {R.id.textItalic, Typeface.ITALIC}, {R.id.textNormal, Typeface.NORMAL}};
        for (int[] face : faces) {
            style.findViewById(face[0]).performClick();
            // Bold, italic and normal must each leave a StyleSpan whose style matches, without
            // changing the characters of the text.
            StyleSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), StyleSpan.class);
            assertEquals(face[1], spans[0].getStyle());
            assertEquals(SAMPLE, text.getText().toString());
        }
        ((SeekBar) style.findViewById(R.id.seekBar)).setProgress(50);
        // Expected slider-to-property pairs: opacity 50 gives alpha 0.5, rotation 120 gives 30
        // degrees, line spacing 7 gives a multiplier of 1.4, and word spacing 1 gives letter
        // spacing 0.2.
        assertEquals(0.5f, text.getAlpha(), 0.001);
        ((SeekBar) style.findViewById(R.id.rotationSeekBar)).setProgress(120);
        assertEquals(30f, text.getRotation(), 0.001);
        ((SeekBar) style.findViewById(R.id.lineSpacing)).setProgress(7);
        assertEquals(1.4f, text.getLineSpacingMultiplier(), 0.001);
        ((SeekBar) style.findViewById(R.id.wordSpacing)).setProgress(1);
        assertEquals(0.2f, text.getLetterSpacing(), 0.001);
    }

    @Test
    public void outlineWidthAndColourAreDrawn() {
        MyCustomTextView text = addText();
        clickBar(editor, 8);
        ((SeekBar) dialog().findViewById(R.id.strokeSize)).setProgress(8);
        assertEquals(8, text.getOutlineSize());
        assertEquals(Color.BLACK, text.getOutlineColor());
        // The default outline is black, so a white text on a transparent render holds no red
        // pixels until red is picked.
        assertEquals(0, redPixels(render(text)));
        dialog().findViewById(R.id.strokeBtnLayout).performClick();
        pickRed();
        assertEquals(Color.RED, text.getOutlineColor());
        assertTrue(redPixels(render(text)) > 0);
    }

    @Test
    public void shadowRadiusAndColourAreDrawn() {
        MyCustomTextView text = addText();
        clickBar(editor, 9);
        ((SeekBar) dialog().findViewById(R.id.shadowOpacity)).setProgress(6);
        // The shadow slider value becomes the shadow radius directly, here 6; its colour starts as
        // black.
        assertEquals(6f, text.getShadowRadius(), 0.001);
        assertEquals(Color.BLACK, text.getShadowColor());
        dialog().findViewById(R.id.shadowBtnLayout).performClick();
        pickRed();
        assertEquals(Color.RED, text.getShadowColor());
        assertTrue(redPixels(render(text)) > 0);
    }

    @Test
    public void textBackgroundRadiusAndColourAreDrawn() {
        MyCustomTextView text = addText();
        clickBar(editor, 10);
        ((SeekBar) dialog().findViewById(R.id.backgroundRadious)).setProgress(20);
        assertEquals(20, (int) text.getTextBackgroundRadius());
        assertEquals(Color.BLACK, (int) text.getTextBackgroundColor());
        dialog().findViewById(R.id.backgroundBtnLayer).performClick();
        pickRed();
        assertEquals(Color.RED, (int) text.getTextBackgroundColor());
        render(text); // a frame sets the background; it shows from the next one
        // x = 10 at half height lies inside the background box beside the text, so that pixel
        // shows the background colour.
        assertEquals(Color.RED, render(text).getPixel(10, text.getHeight() / 2));
    }

    @Test
    public void copyDuplicatesTheSelectedTextWithItsStyle() {
        MyCustomTextView text = addText();
        // The style is set directly on the view, while the background goes through the dialog, so
        // both paths must be copied.
        text.setText("কপি");
        text.setTextColor(Color.YELLOW);
        text.setTextSize(40);
        text.setTypeface(Typeface.createFromAsset(editor.getAssets(), "bl_fonts/Mina.ttf"));
        text.setOutlineSize(4);
        text.setOutlineColor(Color.BLUE);
        text.setShadowRadius(3);
        text.setShadowColor(Color.GREEN);
        clickBar(editor, 10);
        ((SeekBar) dialog().findViewById(R.id.backgroundRadious)).setProgress(12);
        dialog().findViewById(R.id.backgroundBtnLayer).performClick();
        pickRed();
        // A frame is drawn before copying so the red background is in place on the original, as in
        // the background test.
        frame(editor);
        clickBar(editor, 11);
        frame(editor);
        assertEquals(2, layer.getChildCount());
        MyCustomTextView copy = (MyCustomTextView) layer.getChildAt(1);
        // The copy must get its own id, and every checked property must match, including the very
        // same typeface instance.
        assertNotEquals(text.getId(), copy.getId());
        assertEquals("কপি", copy.getText().toString());
        assertEquals(Color.YELLOW, copy.getCurrentTextColor());
        assertEquals(text.getTextSize(), copy.getTextSize(), 0.01);
        assertSame(text.getTypeface(), copy.getTypeface());
        assertEquals(4, copy.getOutlineSize());
        assertEquals(Color.BLUE, copy.getOutlineColor());
        assertEquals(3f, copy.getShadowRadius(), 0.001);
        assertEquals(Color.GREEN, copy.getShadowColor());
        assertEquals(Color.RED, (int) copy.getTextBackgroundColor());
        assertEquals(12, (int) copy.getTextBackgroundRadius());
    }

    @Test
    public void saveAsksForStorageThenWritesTheComposedPicture() throws IOException {
        MyCustomTextView text = addText();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The first save only asks for storage permission; the folder must not exist yet, which
        // makes list return null.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Rongtuli");
        assertNull(folder.list());

        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered through onRequestPermissionsResult with request code 1; that call
        // writes the picture.
        editor.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        View rlimg = editor.findViewById(R.id.rlimg);
        // The saved picture has the size of the rlimg container, not of the 800x600 photo.
        assertEquals(rlimg.getWidth(), picture.getWidth());
        assertEquals(rlimg.getHeight(), picture.getHeight());
        // A point 5px from the bottom-right corner shows the red photo.
        assertTrue(isRed(picture.getPixel(picture.getWidth() - 5, picture.getHeight() - 5)));
        // the white text over the red photo
        int white = 0;
        for (int x = 0; x < text.getWidth(); x++) {
            int c = picture.getPixel(text.getLeft() + x, text.getTop() + text.getHeight() / 2);
            // Along the text's middle row, a green value above 200 can only come from the white
            // text, because the red photo has little green.
            white += Color.green(c) > 200 ? 1 : 0;
        }
        assertTrue(white > 0);

        // a picture that can't be written is not reported as saved
        saved[0].delete();
        folder.delete();
        // A plain file now takes the folder's name, so writing into the folder must fail.
        assertTrue(folder.createNewFile());
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("There was an issue saving the image.", ShadowToast.getTextOfLatestToast());
        // After the failure the toast reports it, and the media scanner still knows only the first
        // picture.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
    }

    @Test
    public void backAsksBeforeLeavingToTheStart() {
        editor.onBackPressed();
        Dialog back = dialog();
        // Not now closes the dialog and keeps the editor open; exit starts MainActivity and
        // finishes the editor.
        back.findViewById(R.id.notnow).performClick();
        assertFalse(back.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        dialog().findViewById(R.id.exit_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void barEntriesThatNeedATextSayPleaseSelectText() {
        for (int position = 2; position < 12; position++) {
            // Clearing the recorded dialogs makes the null check below prove this click opened
            // none.
            ShadowDialog.reset();
            clickBar(editor, position);
            assertEquals("Please Select Text", ShadowToast.getTextOfLatestToast());
            assertNull(dialog());
        }
        // Entry 0 does not need a selected text and opens the dialog containing the blur radius
        // control.
        clickBar(editor, 0);
        assertNotNull(dialog().findViewById(R.id.blurRadious));
    }
}
