// Stand-in for the sticker view library com.xiaopo.flying.sticker: the base of every sticker,
// with its transform (a Matrix mapping the sticker's centre to its place), flip and alpha.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    final Matrix matrix = new Matrix();
    boolean flipped;
    private int alpha = 255;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in local coordinates 0..width, 0..height. */
    abstract void drawContent(Canvas canvas);

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    void draw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(matrix);
        if (flipped)
            canvas.scale(-1, 1);
        canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
        if (alpha < 255)
            canvas.saveLayerAlpha(null, alpha);
        drawContent(canvas);
        canvas.restoreToCount(count);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = {x, y};
        if (!matrix.invert(inverse))
            return false;
        inverse.mapPoints(p);
        return Math.abs(p[0]) <= getWidth() / 2f && Math.abs(p[1]) <= getHeight() / 2f;
    }
}
