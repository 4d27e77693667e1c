package com.pelbevex.libs.blur;

import android.graphics.Bitmap;

/**
 * Small stand-in for the blur library, written for this build: a box blur in plain Java (a
 * running-sum pass along the rows, then along the columns), close to a stack blur.
 */
public class StackBlur {
    /** Blurs in place when allowed and the bitmap is mutable, else blurs a mutable copy; returns the result. */
    public static Bitmap blurNatively(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) return bitmap;
        Bitmap out = canReuseInBitmap && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] pix = new int[w * h], tmp = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        pass(pix, tmp, w, h, radius);
        pass(tmp, pix, h, w, radius);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs each row of in (w x h) and writes it as a column of out (h x w), edges clamped. */
    private static void pass(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            long[] sum = new long[4];
            for (int i = -r; i <= r; i++) add(sum, in[row + Math.max(0, Math.min(i, w - 1))], 1);
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (int) (sum[0] / div) << 24 | (int) (sum[1] / div) << 16
                        | (int) (sum[2] / div) << 8 | (int) (sum[3] / div);
                add(sum, in[row + Math.max(0, x - r)], -1);
                add(sum, in[row + Math.min(w - 1, x + r + 1)], 1);
            }
        }
    }

    private static void add(long[] sum, int c, int sign) {
        for (int k = 0; k < 4; k++) sum[k] += sign * ((c >>> (24 - 8 * k)) & 0xFF);
    }
}
