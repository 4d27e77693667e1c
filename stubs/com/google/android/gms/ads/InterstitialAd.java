package com.google.android.gms.ads;

import android.content.Context;

/** Small stand-in for the Google Mobile Ads SDK, written for this build: a full-screen ad that never loads. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here; the SDK's InterstitialAd reports true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
