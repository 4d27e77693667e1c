package com.pelbevex.mylibs.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Small stand-in for com.pelbevex.mylibs, written for this build: reads the app list out of its JSON. */
public class JsonReader {
    /** The apps of the array "home", each an object with "name", "icon" and "link". */
    public static List<AdsObject> getHome(JSONObject json) throws JSONException {
        JSONArray home = json.getJSONArray("home");
        List<AdsObject> list = new ArrayList<>();
        for (int i = 0; i < home.length(); i++) {
            JSONObject o = home.getJSONObject(i);
            list.add(new AdsObject(o.getString("name"), o.getString("icon"), o.getString("link")));
        }
        return list;
    }
}
