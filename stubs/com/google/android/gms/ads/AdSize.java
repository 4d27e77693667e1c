package com.google.android.gms.ads;

/** Small stand-in for the Google Mobile Ads SDK, written for this build: the banner size constant. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
