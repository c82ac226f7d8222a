// Stand-in for the sticker view library com.xiaopo.flying.sticker: the box a TextSticker draws
// behind its text, a filled rounded rectangle with an optional outline.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectangleDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor = Color.TRANSPARENT, strokeColor = Color.BLACK;
    private int width, height, radius, strokeWidth;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /** Draws the box centred in an area of w x h. */
    void draw(Canvas canvas, float w, float h) {
        RectF r = new RectF((w - width) / 2f, (h - height) / 2f, (w + width) / 2f, (h + height) / 2f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(r, radius, radius, paint);
        if (strokeWidth > 0) {
            r.inset(strokeWidth / 2f, strokeWidth / 2f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(r, radius, radius, paint);
        }
    }
}
