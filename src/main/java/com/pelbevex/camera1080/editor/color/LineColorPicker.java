/*
 * A horizontal colour picker view. onDraw and onTouchEvent both split the width into colors.length
 * equal stripes, so a touch at x maps to the stripe drawn under it. The selection is stored as a
 * colour value, not an index, and only a change made by touch reaches the listener.
 */
package com.pelbevex.camera1080.editor.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal-width colour stripes; the selected one is drawn shorter. Touching a stripe
 * selects it.
 */
public class LineColorPicker extends View {
    private final Paint paint = new Paint();
    private int[] colors = {};
    /**
     * Holds a colour value, so every stripe of that colour is drawn as selected; its starting
     * value of 0 matches any stripe of transparent black.
     */
    private int selected;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    /** Marks the colour as selected without calling the listener. */
    public void setSelectedColor(int color) {
        selected = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width of one stripe: a 300 px view with 6 colours gives 50 px each. With no colours
        // the loop draws nothing.
        float w = getWidth() / (float) colors.length;
        int h = getHeight();
        for (int i = 0; i < colors.length; i++) {
            // The selected stripe loses a quarter of the height at the top and at the bottom: at h
            // = 40 it spans 10 to 30.
            float inset = colors[i] == selected ? h / 4f : 0;
            paint.setColor(colors[i]);
            canvas.drawRect(i * w, inset, (i + 1) * w, h - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Finds the stripe under the finger, clamped so a drag past either edge stays on the first
        // or last stripe. For example, x = 125 on a 300 px view with 6 colours gives 125 × 6 / 300
        // = 2.
        int i = Math.max(0, Math.min(colors.length - 1, (int) (e.getX() * colors.length / getWidth())));
        // Down, move and up all select, so a drag sweeps the choice along; touching the colour
        // already selected makes no call.
        if (e.getActionMasked() != MotionEvent.ACTION_CANCEL && colors[i] != selected) {
            selected = colors[i];
            invalidate();
            if (listener != null) {
                listener.onColorChanged(selected);
            }
        }
        // Consumes every event, so move events keep arriving after the down.
        return true;
    }
}
