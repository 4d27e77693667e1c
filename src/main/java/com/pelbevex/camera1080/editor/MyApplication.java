/*
 * Holds process-wide state shared between activities: the ad list that SplashActivity stores here
 * and two Bitmap fields. Activities reach it by casting getApplicationContext(), and each setter
 * returns this so calls can be chained.
 */
package com.pelbevex.camera1080.editor;

import android.app.Application;
import android.graphics.Bitmap;

import com.pelbevex.mylibs.json.AdsObject;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Starts as an empty list, so getAdsList is non-null until a setter replaces it.
     */
    private List<AdsObject> adsList = new ArrayList<>();
    /**
     * Public and also exposed through accessors; nothing in this class releases these bitmaps.
     */
    public Bitmap bitmapNew;
    public Bitmap bitmapOld;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public List<AdsObject> getAdsList() {
        return adsList;
    }

    public MyApplication setAdsList(List<AdsObject> adsList) {
        this.adsList = adsList;
        return this;
    }

    public Bitmap getBitmapNew() {
        return bitmapNew;
    }

    public MyApplication setBitmapNew(Bitmap bitmapNew) {
        this.bitmapNew = bitmapNew;
        return this;
    }

    public Bitmap getBitmapOld() {
        return bitmapOld;
    }

    public MyApplication setBitmapOld(Bitmap bitmapOld) {
        this.bitmapOld = bitmapOld;
        return this;
    }
}
