/*
 * Keeps one Matrix that maps the drawable onto the view. center rebuilds it from scratch in fit or
 * crop mode, and touch gestures then change it in place with post operations. The
 * ScaleGestureDetector sees every event first, for pinches. onTouchEvent then tracks the last
 * finger position for one-finger pans and reports the start and end of a gesture through
 * GestureCallback.
 */
package com.pelbevex.camera1080.editor.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image that is panned by dragging and zoomed by pinching. Its start position is the fit
 * (whole image inside) or crop (view covered) mode, applied again whenever the bitmap or the
 * view size changes.
 */
public class CropperImageView extends ImageView {

    public interface GestureCallback {
        void onGestureStarted();

        void onGestureCompleted();
    }

    /**
     * The only image matrix; pans and zooms build on it until center resets it.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private GestureCallback callback;
    /**
     * The view starts in fit mode until setFit changes it.
     */
    private boolean fit = true;
    /**
     * The last pointer position, updated at the end of each handled event so that every move
     * applies only its own step.
     */
    private float lastX;
    private float lastY;

    public CropperImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Scales about the focus point between the fingers, so that spot stays still; no
                // limit is set on the zoom.
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setGestureCallback(GestureCallback callback) {
        this.callback = callback;
    }

    /** Chooses fit (true) or crop (false) and centres the image in that mode. */
    void setFit(boolean fit) {
        this.fit = fit;
        center();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        center();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center();
    }

    private void center() {
        // Before layout, or with no image, there is nothing to size against; onSizeChanged or
        // setImageBitmap will call this again later.
        if (getDrawable() == null || getWidth() == 0) {
            return;
        }
        float bw = getDrawable().getIntrinsicWidth();
        float bh = getDrawable().getIntrinsicHeight();
        float sx = getWidth() / bw;
        float sy = getHeight() / bh;
        // Example: a 2000 × 1000 image in a 1000 × 1000 view gives sx = 0.5 and sy = 1. Fit takes
        // 0.5 and shows 1000 × 500; crop takes 1 and shows 2000 × 1000.
        float s = fit ? Math.min(sx, sy) : Math.max(sx, sy);
        matrix.setScale(s, s);
        // Centres the scaled image: in the fit example it moves down by (1000 - 500) / 2 = 250.
        matrix.postTranslate((getWidth() - bw * s) / 2, (getHeight() - bh * s) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector is fed every event, including those on which the switch below returns
        // early.
        scaleDetector.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (callback != null) {
                    callback.onGestureStarted();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on with the finger that stays down.
                int i = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(i);
                lastY = e.getY(i);
                // Returns before the shared update at the end, which would read pointer 0, and
                // pointer 0 may be the finger being lifted.
                return true;
            case MotionEvent.ACTION_MOVE:
                // While two fingers are down, only the detector moves the image.
                if (e.getPointerCount() > 1) {
                    return true;
                }
                // Moves by the offset since the last event, in view pixels and after the current
                // scale.
                matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.onGestureCompleted();
                }
                break;
        }
        // Updated after every event it reaches, so the first move after a down starts from the
        // point where the finger went down.
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }
}
