// Stand-in for the sticker view library com.xiaopo.flying.sticker: a sticker drawing text with a
// StaticLayout, with optional outline, shadow, gradient shader and a box behind it.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private static final int PADDING = 20;
    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Shadow shadow = new Shadow();
    private RectangleDrawable rectangleDrawable = new RectangleDrawable();
    // The box follows the text's size until the app hands in its own box settings.
    private boolean boxFollowsText = true;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float strokeWidth, lineSpacingExtra, lineSpacingMultiplier = 1f;
    private StaticLayout layout, strokeLayout;
    private int width, height;

    public TextSticker(Context context) {
        this.context = context;
        textPaint.setTextSize(60);
        textPaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public TextSticker setText(String text, boolean resize) {
        this.text = text;
        if (resize)
            resizeText();
        return this;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextShader(Shader shader) {
        textPaint.setShader(shader);
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public Layout.Alignment getTextAlignment() {
        return alignment;
    }

    public TextSticker setTextStroke(int color, float width) {
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(width);
        strokeWidth = width;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        shadow.setShadowRadius(radius);
        shadow.setShadowDx(dx);
        shadow.setShadowDy(dy);
        shadow.setShadowColor(color);
        if (radius > 0)
            textPaint.setShadowLayer(radius, dx, dy, color);
        else
            textPaint.clearShadowLayer();
    }

    public Shadow getShadowLayer() {
        return shadow;
    }

    public TextSticker setLineSpacing(float add, float mult) {
        lineSpacingExtra = add;
        lineSpacingMultiplier = mult;
        return this;
    }

    public float getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public RectangleDrawable getRectangleDrawable() {
        return rectangleDrawable;
    }

    public TextSticker setRectangleDrawable(RectangleDrawable rectangleDrawable) {
        this.rectangleDrawable = rectangleDrawable;
        boxFollowsText = false;
        return this;
    }

    /** Lays the text out (wrapping at 90% of the screen width) and sizes the sticker to it and its box. */
    public void resizeText() {
        int maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        textWidth = Math.max(1, Math.min(maxWidth, textWidth));
        strokePaint.setTypeface(textPaint.getTypeface());
        strokePaint.setTextSize(textPaint.getTextSize());
        layout = build(textPaint, textWidth);
        strokeLayout = build(strokePaint, textWidth);
        int pad = PADDING + (int) Math.ceil(strokeWidth);
        int w = layout.getWidth() + 2 * pad, h = layout.getHeight() + 2 * pad;
        if (boxFollowsText) {
            rectangleDrawable.setWidth(w);
            rectangleDrawable.setHeight(h);
        }
        width = Math.max(w, rectangleDrawable.getWidth());
        height = Math.max(h, rectangleDrawable.getHeight());
    }

    private StaticLayout build(TextPaint paint, int textWidth) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, textWidth)
                .setAlignment(alignment)
                .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                .setIncludePad(true)
                .build();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    void drawContent(Canvas canvas) {
        if (layout == null)
            return;
        rectangleDrawable.draw(canvas, width, height);
        canvas.translate((width - layout.getWidth()) / 2f, (height - layout.getHeight()) / 2f);
        if (strokeWidth > 0)
            strokeLayout.draw(canvas);
        layout.draw(canvas);
    }
}
