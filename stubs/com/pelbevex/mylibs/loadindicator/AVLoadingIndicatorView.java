package com.pelbevex.mylibs.loadindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small stand-in for com.pelbevex.mylibs, written for this build: three still white dots, the middle
 * one bigger, whatever the style id.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setmIndicatorId(int indicatorId) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth() / 6f, getHeight() / 2f);
        for (int i = 0; i < 3; i++)
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, i == 1 ? r : r / 2, paint);
    }
}
