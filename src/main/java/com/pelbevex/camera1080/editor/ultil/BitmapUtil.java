/*
 * Static helpers that derive new bitmaps from a source bitmap by cropping it to its centre square,
 * scaling, rotating, mirroring or tiling it, plus one that writes a bitmap to a file. Rotation and
 * both mirrors build a Matrix and share transform, which redraws the whole source through that
 * matrix with filtering. The scaling helpers all end in getResizedBitmap, whose
 * height-before-width order every caller must follow. None of them recycles its input, so the
 * caller keeps ownership of both the source and the result.
 */
package com.pelbevex.camera1080.editor.ultil;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /** The centre square of the bitmap. */
    public static Bitmap getSquareBitmap(Bitmap b) {
        // The offsets centre the crop and round down: a 1028x514 bitmap gives side 514 at x 257, y
        // 0, while an odd surplus such as 101x100 starts at x 0.
        int w = b.getWidth(), h = b.getHeight(), side = Math.min(w, h);
        return Bitmap.createBitmap(b, (w - side) / 2, (h - side) / 2, side, side);
    }

    /** The bitmap made smaller by factor; null in, null out. */
    public static Bitmap getScaleBitmap(Bitmap b, int factor) {
        // Integer division: factor 2 turns 1028x514 into 514x257. Factor 0 throws
        // ArithmeticException, and a factor larger than either side gives a zero size, which
        // createScaledBitmap rejects with an exception.
        return b == null ? null : getResizedBitmap(b, b.getHeight() / factor, b.getWidth() / factor);
    }

    /** Note the order: height first, then width. */
    public static Bitmap getResizedBitmap(Bitmap b, int newHeight, int newWidth) {
        // The arguments are put back into createScaledBitmap's width-then-height order, and true
        // asks for bilinear filtering.
        return Bitmap.createScaledBitmap(b, newWidth, newHeight, true);
    }

    public static Bitmap rotateBitmap(Bitmap b, float degrees) {
        Matrix m = new Matrix();
        // postRotate turns about the origin, and createBitmap then fits the output to the rotated
        // bounds, so 90 degrees on 1028x514 gives 514x1028.
        m.postRotate(degrees);
        return transform(b, m);
    }

    /** Mirrors left-right. */
    public static Bitmap flipVBitmap(Bitmap b) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        return transform(b, m);
    }

    /** Mirrors top-bottom. */
    public static Bitmap flipHBitmap(Bitmap b) {
        Matrix m = new Matrix();
        m.preScale(1, -1);
        return transform(b, m);
    }

    private static Bitmap transform(Bitmap b, Matrix m) {
        // Covers the full source; true filters pixels whenever the matrix rotates or scales.
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /** Tiles the bitmap over a square of ConfigLibs.SCREENWIDTH px. */
    public static Bitmap repeatBitmap(Bitmap b) {
        int side = ConfigLibs.SCREENWIDTH;
        // SCREENWIDTH must be positive, or createBitmap throws.
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // REPEAT on both axes starts the tiles at the top-left corner, and a source larger than
        // side is cut off at the edges.
        paint.setShader(new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        new Canvas(out).drawRect(0, 0, side, side, paint);
        return out;
    }

    /** Scales down, keeping the aspect ratio, so the longer side is at most maxSide. */
    public static Bitmap resampleImage(Bitmap b, int maxSide) {
        int w = b.getWidth(), h = b.getHeight(), max = Math.max(w, h);
        // A bitmap that is already small enough comes back as the same instance, not a copy, so
        // callers must not recycle the input while they still use the result.
        if (max <= maxSide) {
            return b;
        }
        // Both sides use the same ratio, maxSide/max, in integer math: 2000x1000 with maxSide 1028
        // gives 1028x514.
        return getResizedBitmap(b, h * maxSide / max, w * maxSide / max);
    }

    /** Writes the bitmap as PNG, making the parent folder first. */
    public static void saveBitmapToLocal(String path, Bitmap bitmap) {
        File file = new File(path);
        // The result of mkdirs is ignored, so a failure there shows up as the IOException from
        // opening the stream.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Errors are only logged, so the caller is not told that the file was not written.
            Logger.e("BitmapUtil", e.getMessage());
        }
    }
}
