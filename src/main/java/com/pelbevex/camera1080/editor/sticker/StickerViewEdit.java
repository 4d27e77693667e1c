/*
 * Keeps the sticker's placement in one Matrix from bitmap to view coordinates. place sets it once
 * the view has a size, and onDraw draws through it. corners maps the bitmap's corners and centre
 * through the same matrix, so the frame, the handle circles and the touch tests all agree.
 * onTouchEvent chooses delete, rotate or move on the down event, and later moves apply that mode
 * relative to the last touch point. The OperationListener hears of a delete, of the first touch
 * outside edit mode and of the end of a drag.
 */
package com.pelbevex.camera1080.editor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size overlay that draws one bitmap through a Matrix. The bitmap is moved by dragging it
 * and scaled and rotated about its centre by dragging the bottom-right handle; in edit mode it has
 * a frame, a delete handle (top-left) and that scale/rotate handle. Touches that miss the bitmap
 * and the handles are left to the views below.
 */
public class StickerViewEdit extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewEdit view);

        void onTop(StickerViewEdit view);
    }

    /**
     * The mode of the current gesture, chosen on ACTION_DOWN and cleared on up or cancel.
     */
    private static final int NONE = 0, MOVE = 1, ROTATE = 2;

    private final boolean scaleToFit;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handle radius, 12 dp, which is 36 px at density 3; the frame's stroke is a sixth of it.
     */
    private final float radius;
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener listener;
    private int mode = NONE;
    /**
     * The touch point of the previous event, so each move applies only the step since then.
     */
    private float lastX, lastY;

    public StickerViewEdit(Context context) {
        this(context, true);
    }

    /** @param scaleToFit true starts the bitmap at half the view's width, false at its own size */
    public StickerViewEdit(Context context, boolean scaleToFit) {
        super(context);
        this.scaleToFit = scaleToFit;
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        place();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /** Centres the bitmap, scaled as the constructor asked. */
    private void place() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // A 200 px wide bitmap in a 1080 px view gets s = 540 / 200 = 2.7, so it spans half the
        // width.
        float s = scaleToFit ? getWidth() / 2f / bitmap.getWidth() : 1;
        matrix.setScale(s, s);
        // Centres the scaled size: at scale 2.7 in a view 1920 px high, a 100 px tall bitmap
        // becomes 270 px tall and sits at (1920 - 270) / 2 = 825.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2,
                (getHeight() - bitmap.getHeight() * s) / 2);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Places the bitmap only on the first layout. This covers a setBitmap made before layout,
        // and later size changes keep the user's moves.
        if (oldw == 0) {
            place();
        }
    }

    /** The bitmap's corners (clockwise from top-left) and centre, in view coordinates. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // The array holds x, y pairs: indices 0–1 are the top-left corner, 4–5 the bottom-right
        // and 8–9 the centre. These are the delete handle, the scale/rotate handle and the pivot
        // used below.
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) {
            return;
        }
        float[] p = corners();
        Path frame = new Path();
        frame.moveTo(p[0], p[1]);
        // Joins the remaining three corners; close then returns the path to the top-left corner.
        for (int i = 2; i < 8; i += 2) {
            frame.lineTo(p[i], p[i + 1]);
        }
        frame.close();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawPath(frame, paint);
        // One Paint draws both the frame and the handles, so its style and colour are set before
        // each part.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], radius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p[4], p[5], radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Computed before this event changes anything, so hit tests and pivots use the placement
        // the user sees on screen.
        float[] p = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle takes priority over everything else and reacts only in edit
                // mode.
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= radius) {
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && Math.hypot(x - p[4], y - p[5]) <= radius) {
                    mode = ROTATE;
                } else {
                    // Maps the touch back into bitmap coordinates, so the hit test follows any
                    // rotation and scaling exactly.
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    float[] b = {x, y};
                    inverse.mapPoints(b);
                    if (b[0] < 0 || b[1] < 0 || b[0] > bitmap.getWidth() || b[1] > bitmap.getHeight()) {
                        // Returning false on the down event means the rest of this gesture does
                        // not come here, so a view beneath can take it.
                        return false;
                    }
                    mode = MOVE;
                    // Outside edit mode, the first touch is reported through onEdit, and the same
                    // drag still moves the sticker.
                    if (!inEdit && listener != null) {
                        listener.onEdit(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ROTATE) {
                    float cx = p[8], cy = p[9];
                    // The scale is the ratio of the finger's distances from the centre: moving
                    // from 100 px to 120 px away scales by 1.2.
                    float s = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    matrix.postScale(s, s, cx, cy);
                    // The rotation is the change of the finger's angle around the centre, so
                    // carrying the handle a quarter turn rotates the sticker 90 degrees.
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                            - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                } else if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag that finishes normally counts; a cancel or the end of a rotate does
                // not call onTop.
                boolean top = mode == MOVE && event.getActionMasked() == MotionEvent.ACTION_UP;
                mode = NONE;
                if (top && listener != null) {
                    // The listener re-adds this view to its parent: nothing may follow.
                    listener.onTop(this);
                }
                return true;
        }
        // Stored after every event except up and cancel, so the next move measures from here.
        lastX = x;
        lastY = y;
        return true;
    }
}
