/*
 * Lets the user try colour filters on the bitmap held by the application. Each button redraws the
 * unchanged original through its ColorMatrix into a new bitmap, so filters never stack on each
 * other. result always holds what is on screen, and Done hands it back through the application
 * before finishing.
 */
package com.pelbevex.camera1080.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows MyApplication.getBitmapNew() with a few colour filters. Done stores the shown result with
 * setBitmapNew and returns RESULT_OK; back returns no result.
 */
public class FilterActivity extends BaseAppCompat {
    /**
     * The bitmap read from the application; it is never drawn into.
     */
    private Bitmap original;
    /**
     * Starts as the original itself, so Done with no filter tapped hands back that same bitmap.
     */
    private Bitmap result;
    private ImageView imgFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.strFilter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_50dp);

        final MyApplication app = (MyApplication) getApplicationContext();
        original = app.getBitmapNew();
        result = original;
        imgFilter = findViewById(R.id.imgFilter);
        imgFilter.setImageBitmap(original);

        ColorMatrix grey = new ColorMatrix();
        // A saturation of 0 sets all three channels to the same weighted grey.
        grey.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0);
        ColorMatrix warm = new ColorMatrix();
        // Keeps red, scales green to 95% and blue to 82%; applied after the grey, a grey of 200
        // becomes 200, 190, 164.
        warm.setScale(1f, 0.95f, 0.82f, 1f);
        sepia.postConcat(warm);
        // Each colour channel becomes 255 minus itself and alpha is kept, so a red of 30 becomes
        // 225.
        ColorMatrix invert = new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
        // An identity matrix, so Original still draws into a new bitmap instead of restoring the
        // original reference.
        addFilter("Original", new ColorMatrix());
        addFilter("Grey", grey);
        addFilter("Sepia", sepia);
        addFilter("Invert", invert);

        findViewById(R.id.btnDone).setOnClickListener(v -> {
            app.setBitmapNew(result);
            setResult(RESULT_OK);
            finish();
        });
    }

    /** Adds a button to llFilters that shows the original drawn through matrix. */
    private void addFilter(String name, final ColorMatrix matrix) {
        Button button = new Button(this);
        button.setText(name);
        button.setOnClickListener(v -> {
            // ARGB_8888 at the original's size; drawing at 0,0 with no scaling keeps the copy
            // aligned pixel for pixel.
            result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(result).drawBitmap(original, 0, 0, paint);
            imgFilter.setImageBitmap(result);
        });
        ((LinearLayout) findViewById(R.id.llFilters)).addView(button);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home acts like back: the activity finishes without setting a result.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
