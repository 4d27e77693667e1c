/*
 * Stacks a CropperImageView under a CropperGridView in one FrameLayout. Calls that set the mode or
 * the bitmap are passed on to the image view. The getters expose both children so callers can set
 * the grid and the gesture callback themselves.
 */
package com.pelbevex.camera1080.editor.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A pannable, zoomable image with a grid overlay on top. */
public class CropperView extends FrameLayout {
    private final CropperImageView mImageView;
    private final CropperGridView mGridView;

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new CropperImageView(context);
        mGridView = new CropperGridView(context);
        // FrameLayout's default layout params are match_parent both ways.
        addView(mImageView);
        // Added after the image, so it is drawn on top; since it does not consume touches, they
        // fall through to the image.
        addView(mGridView);
    }

    /** Whole image visible and centred, now and after any later bitmap or size change. */
    public void fitToCenter() {
        // setFit re-centres at once; every later bitmap or size change re-centres in the mode set
        // here.
        mImageView.setFit(true);
    }

    /** Image covers the view, centred, now and after any later bitmap or size change. */
    public void cropToCenter() {
        mImageView.setFit(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // The image view re-centres in the current mode whenever it gets a new bitmap.
        mImageView.setImageBitmap(bitmap);
    }

    public CropperImageView getmImageView() {
        return mImageView;
    }

    public CropperGridView getmGridView() {
        return mGridView;
    }
}
