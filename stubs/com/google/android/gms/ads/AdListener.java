package com.google.android.gms.ads;

/** Small stand-in for the Google Mobile Ads SDK, written for this build: full-screen ad events (never fired here). */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
