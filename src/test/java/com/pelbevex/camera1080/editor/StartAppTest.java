/*
 * Runs the app from launch to home screen against a local HTTP server that returns
 * stubs/apps.json. The test points ConfigLibs.urlAds at that server before building
 * SplashActivity, waits for the application's list, then checks the names and the saved
 * preference. It then moves the main looper clock on and follows the splash's started intent into
 * MainActivity. The server is stopped in finally, so a failing assertion still frees its port.
 */
package com.pelbevex.camera1080.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.MySharedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.AppListServer;

/**
 * The start example (README): serves stubs/apps.json from the app-list stand-in, launches the
 * manifest's launcher activity, lets the splash finish and saves a picture of each screen under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void splashFetchesTheAppListThenOpensHome() throws Exception {
        HttpServer server = AppListServer.start(new File("stubs/apps.json"));
        try {
            // Set before the splash is built. The server binds port 0, so the real port is only
            // known from getAddress().
            ConfigLibs.urlAds = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json";
            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            save(splash, "splash");

            // Polls for up to about ten seconds. The data file is expected to list exactly two
            // apps, with Sunny Notes first.
            TestSupport.idleUntil(() -> app.getAdsList().size() == 2);
            assertEquals("Sunny Notes", app.getAdsList().get(0).getName());
            assertTrue(new MySharedPreferences(app).get("data_AdsApp", "").contains("Pixel Puzzle"));

            // One second of looper time lets delayed work posted by the splash run.
            // getNextStartedActivity gives null if nothing was started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            save(Robolectric.buildActivity(MainActivity.class, next).setup().get(), "home");
        } finally {
            server.stop(0);
        }
    }

    /**
     * Fails if the decor view has zero width or height, since TestSupport.draw cannot make an
     * empty bitmap. An existing PNG of the same name is overwritten.
     */
    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            TestSupport.draw(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
