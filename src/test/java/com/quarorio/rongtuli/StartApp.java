/*
 * Resolves the launcher activity from the package manager's launch intent for the app's own
 * package, builds it with that intent through its whole startup, lets queued work finish, renders
 * the window's decor view, and saves the result as a PNG.
 */
package com.quarorio.rongtuli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start, not a test: starts the manifest's launcher activity as Android would and writes a
 * PNG of its screen. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException, IOException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name from the launch intent is loaded by reflection and must be an Activity
        // subclass, or asSubclass throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Draining the queue first lets work posted during startup reach the screen before it is
        // rendered.
        TestSupport.idle();
        Bitmap screen = TestSupport.render(activity.getWindow().getDecorView());
        // The path is relative to the working directory, so the file lands in that directory's
        // target folder.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getSimpleName() + "; its screen: " + png.getAbsolutePath());
    }
}
