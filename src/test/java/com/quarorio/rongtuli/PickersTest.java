/*
 * Follows the start screen into its two sources of photos and on into the editor. The gallery test
 * creates pictures in public storage folders, grants read permission and checks the grid, the
 * chosen result and the intent the start screen builds from it. The background tests serve PNG
 * files from a local HttpServer, point the app at it through the rongtuli.base system property,
 * and wait for the asynchronous list, thumbnails and downloads. The @After method stops the server
 * and clears that property, so each test sets up its own.
 */
package com.quarorio.rongtuli;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import server.BackgroundsServer;

import static com.quarorio.rongtuli.TestSupport.idle;
import static com.quarorio.rongtuli.TestSupport.row;
import static com.quarorio.rongtuli.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the two ways to a photo: the device's gallery and the online backgrounds. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    /**
     * Only the background tests start it; it stays null in the gallery tests.
     */
    private HttpServer server;

    @After
    public void stop() throws ReflectiveOperationException {
        if (server != null) {
            server.stop(0);
        }
        // A base address left over from one test would point the next at a stopped server.
        System.clearProperty("rongtuli.base");
        TestSupport.resetPicasso();
    }

    private static Intent started(android.app.Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue it reads, so each call checks a
        // different start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void galleryListsTheDevicesPicturesAndOpensTheChosenOneInTheEditor() throws IOException {
        TestSupport.picture(Environment.DIRECTORY_DCIM, "Camera/one.jpg", 120, 90, Color.RED, Color.RED);
        File two = TestSupport.picture(Environment.DIRECTORY_DOWNLOADS, "two.png", 160, 90, Color.BLUE, Color.BLUE);
        // A non-image file next to the pictures must be ignored, so the grid holds 2 items.
        new File(two.getParent(), "notes.txt").createNewFile();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gallery).performClick();
        Intent pick = started(main, ImageDisplay.class);
        assertTrue(pick.getBooleanExtra("all", false));
        ImageDisplay gallery = Robolectric.buildActivity(ImageDisplay.class, pick).setup().get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        GridView grid = gallery.findViewById(R.id.images);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid's order is not fixed, so the position of two.png is found by its name.
        int position = ((File) grid.getAdapter().getItem(0)).getName().equals("two.png") ? 0 : 1;
        grid.performItemClick(null, position, position);
        // The gallery returns result code 12 with the absolute path of the chosen file under
        // imageUri.
        assertEquals(12, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        assertEquals(two.getAbsolutePath(), result.getStringExtra("imageUri"));

        shadowOf(main).receiveResult(pick, 12, result);
        Intent edit = started(main, TextEditorActivity.class);
        // The start screen passes the path on to the editor as a file Uri, and the editor shows
        // the 160px-wide picture.
        assertEquals(Uri.fromFile(two), edit.getParcelableExtra("imageUri"));
        TextEditorActivity editor = Robolectric.buildActivity(TextEditorActivity.class, edit).setup().get();
        assertEquals(160, ((ImageView) editor.findViewById(R.id.placeImage)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void galleryWithoutPicturesSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageDisplay gallery = Robolectric.buildActivity(ImageDisplay.class).setup().get();
        // Permission is granted before creation, and with no pictures in storage the empty message
        // shows and the grid has no items.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_images).getVisibility());
        assertEquals(0, ((GridView) gallery.findViewById(R.id.images)).getAdapter().getCount());
    }

    @Test
    public void backgroundsAreListedSearchedAndOpenedInTheEditor() throws Exception {
        String[] names = {"forest", "hills", "imgflip", "lake", "mountain", "ocean"};
        File folder = Files.createTempDirectory("backgrounds").toFile();
        for (String name : names) {
            // Every file is a copy of the same stub picture; only the names differ, and the titles
            // and search are based on them.
            Files.copy(new File("stubs/backgrounds/sunset.png").toPath(), new File(folder, name + ".png").toPath());
        }
        // Port 0 lets the system choose a free port; the real one is read back to build the base
        // address.
        server = BackgroundsServer.start(0, folder);
        System.setProperty("rongtuli.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.backgrounds).performClick();
        ActivitySelectBackground backgrounds = Robolectric.buildActivity(ActivitySelectBackground.class, started(main, ActivitySelectBackground.class)).setup().get();
        RecyclerView list = backgrounds.findViewById(R.id.backgrounds);
        waitFor(() -> list.getAdapter() != null);
        // Six backgrounds plus one ad row make seven rows; the ad row sits at index 5 with view
        // type 1, so Ocean moves to index 6.
        assertEquals(7, list.getAdapter().getItemCount());
        View forest = row(list, 0);
        assertEquals("Forest", ((TextView) forest.findViewById(R.id.image_title)).getText().toString());
        waitFor(() -> ((ImageView) forest.findViewById(R.id.preview_image)).getDrawable() != null);
        // Of the names, only the row at index 2 shows an author image, and forest at index 0 shows
        // none.
        assertNull(((ImageView) forest.findViewById(R.id.authorImage)).getDrawable());
        assertNotNull(((ImageView) row(list, 2).findViewById(R.id.authorImage)).getDrawable());
        assertEquals(1, list.getAdapter().getItemViewType(5));
        assertNotNull(row(list, 5).findViewById(R.id.native_ad_title));
        assertEquals("Ocean", ((TextView) row(list, 6).findViewById(R.id.image_title)).getText().toString());

        EditText search = backgrounds.findViewById(R.id.search);
        search.setText("OC");
        // The search ignores case, so "OC" matches only ocean; an empty query restores all seven
        // rows.
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("");
        assertEquals(7, list.getAdapter().getItemCount());
        // the ad row, bound again, holds one ad
        assertEquals(1, ((ViewGroup) row(list, 5).findViewById(R.id.native_ad_container)).getChildCount());
        search.setText("oc");
        idle();
        View ocean = row(list, 0);
        assertEquals("Ocean", ((TextView) ocean.findViewById(R.id.image_title)).getText().toString());
        ocean.findViewById(R.id.preview_image).performLongClick();
        // A long click shows the picture's address: the base followed by the file name.
        assertEquals("Link : " + System.getProperty("rongtuli.base") + "ocean.png", ShadowToast.getTextOfLatestToast());
        ocean.findViewById(R.id.preview_image).performClick();
        idle();
        // Storage is not mounted yet, so the click shows a message and starts nothing.
        assertEquals("No storage to save the picture to", ((TextView) backgrounds.findViewById(R.id.message)).getText().toString());
        assertNull(shadowOf(backgrounds).getNextStartedActivity());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ocean.findViewById(R.id.preview_image).performClick();
        // peek does not remove the intent, so started can still take and check it.
        waitFor(() -> shadowOf(backgrounds).peekNextStartedActivity() != null);
        Intent edit = started(backgrounds, TextEditorActivity.class);
        File downloaded = new File(((Uri) edit.getParcelableExtra("imageUri")).getPath());
        // The downloaded file must be identical, byte for byte, to the file served.
        assertArrayEquals(Files.readAllBytes(new File(folder, "ocean.png").toPath()), Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void aBackgroundWhoseThumbnailFailsLeavesTheList() throws Exception {
        File folder = Files.createTempDirectory("backgrounds").toFile();
        // Three bytes that are not a picture make this thumbnail fail, so that row must leave the
        // list and only forest remains.
        Files.write(new File(folder, "broken.png").toPath(), new byte[]{1, 2, 3});
        Files.copy(new File("stubs/backgrounds/forest.png").toPath(), new File(folder, "forest.png").toPath());
        server = BackgroundsServer.start(0, folder);
        System.setProperty("rongtuli.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ActivitySelectBackground backgrounds = Robolectric.buildActivity(ActivitySelectBackground.class).setup().get();
        RecyclerView list = backgrounds.findViewById(R.id.backgrounds);
        // The wait includes the count, because the failed row leaves only after its thumbnail load
        // fails.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Forest", ((TextView) row(list, 0).findViewById(R.id.image_title)).getText().toString());
    }

    @Test
    public void backgroundsFromAServerThatIsDownSaySo() throws Exception {
        server = BackgroundsServer.start(0, new File("stubs/backgrounds"));
        System.setProperty("rongtuli.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The address is valid but nothing answers there any more, so loading fails with the error
        // message.
        server.stop(0);
        ActivitySelectBackground backgrounds = Robolectric.buildActivity(ActivitySelectBackground.class).setup().get();
        TextView message = backgrounds.findViewById(R.id.message);
        waitFor(() -> message.getText().length() > 0);
        assertEquals("Could not load the backgrounds", message.getText().toString());
    }
}
