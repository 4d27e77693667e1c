package com.pelbevex.mylibs;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Small stand-in for com.pelbevex.mylibs, written for this build: screen size and the app's links. */
public class ConfigLibs {
    public static int SCREENWIDTH, SCREENHEIGHT;
    /** Where the app list is fetched; tests and runs point it at their own server. */
    public static String urlAds = "http://localhost:8765/apps.json";
    public static String linkPlay = "https://play.google.com/store/apps/details?id=";

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        SCREENWIDTH = dm.widthPixels;
        SCREENHEIGHT = dm.heightPixels;
    }
}
