/*
 * Helpers for Robolectric tests of TextEditorActivity. They write two-colour pictures to external
 * storage, open the editor on one through its "imageUri" extra, and drive the main looper: until
 * idle, or until a condition holds while other threads post back. List helpers scroll and idle
 * before reading a row's holder. frame and render lay out and draw the window into a bitmap, and
 * resetPicasso clears Picasso's static instance between tests.
 */
package com.quarorio.rongtuli;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures, the editor and waiting, as the tests need them. */
final class TestSupport {

    /** A picture of w x h, its left half `left` and its right half `right`, in external storage. */
    static File picture(String folder, String name, int w, int h, int left, int right) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        // Makes the missing folders first, since FileOutputStream fails when the parent directory
        // does not exist.
        file.getParentFile().mkdirs();
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            // i % w is the column. With w = 5, w / 2 = 2, so columns 0 and 1 get left and columns
            // 2 to 4 get right: an odd width gives the extra column to the right half.
            pixels[i] = i % w < w / 2 ? left : right;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, so only a .png name keeps the two colours exact,
            // and only there is the boundary sharp.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    static TextEditorActivity openEditor(File photo) {
        Intent intent = new Intent().putExtra("imageUri", Uri.fromFile(photo));
        // setup() takes the activity through create, start and resume, so the editor is on screen
        // when this returns.
        return Robolectric.buildActivity(TextEditorActivity.class, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Work on other threads posts back to the main thread: let the clock run until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 seconds. The assert below then fails the test instead of letting it
        // hang.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Advances the main looper's clock by 50 ms, so delayed posts come due as well as
            // immediate ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Gives the other threads real time to finish and post their results.
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The row at position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The list lays out its rows only when the looper runs, so without this the holder below
        // would be null and .itemView would throw.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lays out and draws the screen as a frame would (the editor's texts measure in their outline
     * colour and draw in their own).
     */
    static void frame(Activity activity) {
        idle();
        render(activity.getWindow().getDecorView());
    }

    static Bitmap render(View view) {
        // The view must already be laid out, since Android rejects a bitmap with zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A tap on the editor's property bar entry at position, once it is on the screen. */
    static void clickBar(TextEditorActivity editor, int position) {
        // The entry is looked up before the frame is drawn, and the tap goes to that same view.
        View entry = row(editor.findViewById(R.id.textEditProperties), position);
        frame(editor);
        entry.performClick();
        idle();
    }

    /** Picasso keeps one instance bound to the first Application it saw. */
    static void resetPicasso() throws ReflectiveOperationException {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Null is written to the private static field, so the next Picasso call builds a new
        // instance bound to the current Application. If the library has no field of that name,
        // getDeclaredField throws.
        singleton.set(null, null);
    }
}
