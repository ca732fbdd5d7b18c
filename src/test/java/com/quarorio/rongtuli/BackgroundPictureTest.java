/*
 * Runs under Robolectric. Each test saves a 200 by 100 photo in two colours, opens the editor on
 * it and opens the dialog. The tests then drive its sliders and buttons through ShadowDialog's
 * latest dialog, checking the bitmap shown in placeImage and the Utility statics. The crop and
 * gallery tests take the intent the editor started and feed a result back by hand.
 */
package com.quarorio.rongtuli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quarorio.rongtuli.utility.Utility;
import com.quarorio.rongtuli.utils.ColorFilterGenerator;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import static com.quarorio.rongtuli.TestSupport.clickBar;
import static com.quarorio.rongtuli.TestSupport.render;
import static com.quarorio.rongtuli.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background picture dialog: blur, contrast, hue, crop and another photo from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPictureTest {
    private static final int ORANGE = 0xFFC86440, BLUE = 0xFF4064C8;
    private File photo;
    private TextEditorActivity editor;
    private ImageView placeImage;

    @Before
    public void open() throws IOException {
        photo = TestSupport.picture(Environment.DIRECTORY_DCIM, "photo.jpg", 200, 100, ORANGE, BLUE);
        editor = TestSupport.openEditor(photo);
        placeImage = editor.findViewById(R.id.placeImage);
        // slider reads the most recently shown dialog, so this click must come after opening the
        // editor and again after any dismiss.
        clickBar(editor, 0);
    }

    private SeekBar slider(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) placeImage.getDrawable()).getBitmap();
    }

    @Test
    public void blurContrastAndHueChangeThePhotoFromTheOriginal() {
        Bitmap original = BitmapFactory.decodeFile(photo.getPath());
        slider(R.id.blurRadious).setProgress(10);
        int edge = shown().getPixel(97, 50);
        // Blur radius 10 must mix the two colours at this pixel, so its red lies between theirs
        // (ORANGE 200, BLUE 64) with a margin of 10. The pixel at x 10 must stay exactly the
        // original.
        assertTrue(Color.red(edge) < 190 && Color.red(edge) > 74);
        assertEquals(original.getPixel(10, 50), shown().getPixel(10, 50));
        slider(R.id.blurRadious).setProgress(0);
        // Radius 0 returns the decoded photo untouched, so the shown bitmap equals the file's.
        assertTrue(shown().sameAs(original));
        slider(R.id.blurRadious).setProgress(5);

        slider(R.id.contrast).setProgress(50);
        // The expected value comes from the original pixel, not the blurred one, since contrast
        // starts from the photo again.
        int before = original.getPixel(10, 50), after = shown().getPixel(10, 50);
        // Progress 50 means a scale of 1.5; the delta of 1 absorbs rounding.
        assertEquals((Color.red(before) - 128) * 1.5 + 128, Color.red(after), 1);
        assertEquals((Color.green(before) - 128) * 1.5 + 128, Color.green(after), 1);

        slider(R.id.colorFilter).setProgress(120);
        // A colour filter changes drawing, not the ImageView's bitmap, so the view is rendered to
        // see it. A 120-degree turn must move the orange towards green.
        int turned = render(placeImage).getPixel(10, 10);
        assertTrue(Color.green(turned) > Color.red(turned));

        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
        clickBar(editor, 0);
        // Reopened sliders start from Utility's statics: the last blur, 5, and the last contrast,
        // 50.
        assertEquals(5, slider(R.id.blurRadious).getProgress());
        assertEquals(50, slider(R.id.contrast).getProgress());
    }

    @Test
    public void cropShowsWhatUCropCut() throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(R.id.crop_image).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        UCropView cropView = crop.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // UCrop loads its image asynchronously, so the test waits until the image is shown before
        // zooming.
        waitFor(() -> cropView.getCropImageView().getDrawable() != null);
        // Zooming in makes the crop window cover less than the whole photo, so the result must be
        // narrower than 200.
        cropView.getCropImageView().zoomInImage(2f);
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor(crop::isFinishing);

        ShadowActivity result = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result.getResultIntent());
        // Reading the photo's own path shows that the crop result was written over it; the shown
        // drawable must match that width.
        int cropped = BitmapFactory.decodeFile(photo.getPath()).getWidth();
        assertTrue(cropped < 200);
        assertEquals(cropped, placeImage.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aPhotoFromTheGalleryReplacesIt() throws IOException {
        slider(R.id.blurRadious).setProgress(8);
        ShadowDialog.getLatestDialog().findViewById(R.id.from_galary).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ImageDisplay.class.getName(), request.getComponent().getClassName());
        File other = TestSupport.picture(Environment.DIRECTORY_PICTURES, "other.jpg", 300, 120, BLUE, BLUE);
        // Answers as ImageDisplay does: code 12 and an absolute path string.
        shadowOf(editor).receiveResult(request, 12, new Intent().putExtra("imageUri", other.getAbsolutePath()));
        assertEquals(300, placeImage.getDrawable().getIntrinsicWidth());
        // A new photo resets the blur to 0, and the reopened slider must show that value.
        assertEquals(0, Utility.BLUR_RADIUS, 0);
        clickBar(editor, 0);
        assertEquals(0, slider(R.id.blurRadious).getProgress());
    }

    @Test
    public void zeroChangesNothingAndNoPhotoGivesNothing() {
        Uri uri = Uri.fromFile(photo);
        Bitmap original = Utility.decodeUriToBitmap(editor, uri);
        assertTrue(Utility.blur(editor, uri, 0).sameAs(original));
        assertTrue(Utility.adjustedContrast(editor, uri, 0).sameAs(original));
        Bitmap drawn = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Paint unturned = new Paint();
        unturned.setColorFilter(ColorFilterGenerator.adjustHue(0));
        new Canvas(drawn).drawBitmap(original, 0, 0, unturned);
        // adjustHue(0) is the identity matrix, so drawing through it leaves the pixel as it was.
        assertEquals(original.getPixel(10, 10), drawn.getPixel(10, 10));

        assertNull(Utility.decodeUriToBitmap(editor, null));
        assertNull(Utility.blur(editor, null, 5));
        assertNull(Utility.adjustedContrast(editor, Uri.fromFile(new File(photo.getParent(), "missing.jpg")), 5));
        // Trying to read a missing file must not create it.
        assertFalse(new File(photo.getParent(), "missing.jpg").exists());
    }
}
