// Stand-in for the Genius-Android blur library (net.qiujuer.genius.blur.StackBlur).
// Blurs in Java with a box blur run horizontally then vertically, since native code can't load.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {

    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Horizontal pass from pixels to temp, then vertical pass from temp back to pixels.
        for (int y = 0; y < h; y++) {
            boxPass(pixels, temp, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            boxPass(temp, pixels, x, w, h, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Averages each pixel of one row or column over [i - r, i + r], clamping at the edges.
    private static void boxPass(int[] in, int[] out, int start, int step, int len, int r) {
        // Every pixel in the window counts equally here, where a stack blur weights pixels nearer
        // the centre more, so edges come out softer.
        int div = 2 * r + 1;
        long a = 0, rs = 0, g = 0, b = 0;
        for (int i = -r; i <= r; i++) {
            int p = in[start + clamp(i, len) * step];
            a += p >>> 24;
            rs += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < len; i++) {
            out[start + i * step] = (int) (a / div) << 24 | (int) (rs / div) << 16
                    | (int) (g / div) << 8 | (int) (b / div);
            int add = in[start + clamp(i + r + 1, len) * step];
            int sub = in[start + clamp(i - r, len) * step];
            a += (add >>> 24) - (sub >>> 24);
            rs += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
            g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
            b += (add & 0xff) - (sub & 0xff);
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
