package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Small stand-in for the Google Mobile Ads SDK, written for this build: a banner that never fills, 0 px high. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Always 0 px high, and loadAd is a no-op; the Mobile Ads SDK's AdView loads and shows a
        // banner.
        setMeasuredDimension(getDefaultSize(0, widthSpec), 0);
    }
}
