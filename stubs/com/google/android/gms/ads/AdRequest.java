package com.google.android.gms.ads;

/** Small stand-in for the Google Mobile Ads SDK, written for this build: an ad request that carries nothing. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
