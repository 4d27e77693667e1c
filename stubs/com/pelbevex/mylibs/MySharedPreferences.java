package com.pelbevex.mylibs;

import android.content.Context;
import android.content.SharedPreferences;

/** Small stand-in for com.pelbevex.mylibs, written for this build: strings in a private preferences file. */
public class MySharedPreferences {
    private final SharedPreferences prefs;

    public MySharedPreferences(Context context) {
        prefs = context.getSharedPreferences("mylibs", Context.MODE_PRIVATE);
    }

    public String get(String key, String def) {
        return prefs.getString(key, def);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
