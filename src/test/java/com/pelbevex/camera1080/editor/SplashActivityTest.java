/*
 * Robolectric tests for the splash screen's fallback. When the app list cannot be fetched, the
 * splash parses the copy saved under data_AdsApp in MySharedPreferences into MyApplication's ads
 * list, and it opens MainActivity either way. The saved copy is JSON with a home array of objects
 * holding name, icon and link. Each test writes the saved copy before building the activity,
 * because setup runs the splash at once.
 */
package com.pelbevex.camera1080.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.MySharedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import standin.AppListServer;

/** The splash without a usable network answer falls back to the app list saved by an earlier start. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void offlineUsesTheSavedList() {
        goOffline();
        new MySharedPreferences(app).put("data_AdsApp", "{\"home\":[{\"name\":\"Saved\",\"icon\":\"i\",\"link\":\"l\"}]}");
        assertOpensHome(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The entry's name shows that the list came from the saved copy.
        assertEquals("Saved", app.getAdsList().get(0).getName());
    }

    @Test
    public void offlineWithMalformedSavedJsonStillOpensHome() {
        goOffline();
        new MySharedPreferences(app).put("data_AdsApp", "{not json");
        assertOpensHome(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Bad JSON leaves the list null rather than stopping the splash.
        assertNull(app.getAdsList());
    }

    @Test
    public void failedFetchFallsBackToTheSavedList() throws Exception {
        new MySharedPreferences(app).put("data_AdsApp", "{\"home\":[{\"name\":\"Saved\",\"icon\":\"i\",\"link\":\"l\"}]}");
        HttpServer server = AppListServer.start(new File("stubs/apps.json"));
        ConfigLibs.urlAds = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json";
        // The server is stopped before the splash starts, so the port it held refuses connections
        // and the fetch fails even though a network is present.
        server.stop(0);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The fallback runs only after the failed request, so the test idles until the list is
        // filled.
        TestSupport.idleUntil(() -> app.getAdsList().size() == 1);
        assertOpensHome(splash);
        assertEquals("Saved", app.getAdsList().get(0).getName());
    }

    private void goOffline() {
        // A null active network is how these tests go offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void assertOpensHome(Activity splash) {
        // One second of main-looper time lets a delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
