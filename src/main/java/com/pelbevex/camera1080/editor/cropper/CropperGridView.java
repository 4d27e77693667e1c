package com.pelbevex.camera1080.editor.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Overlay that draws a rule-of-thirds grid while it is switched on. */
public class CropperGridView extends View {
    private final Paint paint = new Paint();
    private boolean showGrid;

    public CropperGridView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showGrid) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        for (int i = 1; i < 3; i++) {
            // For i = 1 and 2, a 300 px wide view gets vertical lines at 100 and 200; the
            // horizontal lines split the height the same way.
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, paint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, paint);
        }
    }
}
