package com.pelbevex.mylibs.util;

import android.util.Log;

/** Small stand-in for com.pelbevex.mylibs, written for this build: error logging that can be switched off. */
public class Logger {
    public static boolean IS_SHOW_LOG = true;

    public static void e(String tag, String msg) {
        if (IS_SHOW_LOG) Log.e(tag, msg);
    }
}
