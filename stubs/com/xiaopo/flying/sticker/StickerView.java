// Stand-in for the sticker view library com.xiaopo.flying.sticker: a FrameLayout that draws a
// stack of stickers over its children; touches select, drag, scale/rotate, flip and delete them.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerView extends FrameLayout {
    // Icon corners, in the order corners() returns them.
    private static final int LEFT_TOP = 0, RIGHT_TOP = 1, LEFT_BOTTOM = 2, RIGHT_BOTTOM = 3;
    private static final int[] ICON_COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF8E24AA, 0xFF43A047};
    private static final String[] ICON_GLYPHS = {"X", "<>", "...", "S"};

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> unplaced = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    private final int touchSlop;
    private Sticker handlingSticker, lastTapSticker;
    private int currentIcon = -1;
    private boolean defaultIcons, locked, constrained, textReplacable, moved, showIcons = true;
    private Drawable customIconDrawable;
    private StickerIconEvent customIconEvent;
    private OnStickerOperationListener listener;
    private float downX, downY, midX, midY, oldDistance, oldRotation;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 14 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2 * density);
        glyphPaint.setColor(Color.WHITE);
        glyphPaint.setTextAlign(Paint.Align.CENTER);
        glyphPaint.setTextSize(iconRadius);
        glyphPaint.setFakeBoldText(true);
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);
    }

    /** Delete (left top), flip (right top) and scale/rotate (right bottom). */
    public void configDefaultIcons() {
        defaultIcons = true;
        invalidate();
    }

    /** The icon at the left bottom corner. */
    public void setCustomIcon(int drawableRes, StickerIconEvent event) {
        customIconDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        customIconEvent = event;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setTextReplacable(boolean textReplacable) {
        this.textReplacable = textReplacable;
    }

    public boolean isTextReplacable() {
        return textReplacable;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public int getStickerStackPosition(Sticker sticker) {
        return stickers.indexOf(sticker);
    }

    public void swapLayers(int a, int b) {
        if (inRange(a) && inRange(b)) {
            Collections.swap(stickers, a, b);
            invalidate();
        }
    }

    public void sendToLayer(int from, int to) {
        if (inRange(from) && inRange(to)) {
            stickers.add(to, stickers.remove(from));
            invalidate();
        }
    }

    private boolean inRange(int index) {
        return index >= 0 && index < stickers.size();
    }

    /** Adds the sticker in the middle of the view (once it has a size) and makes it current. */
    public void addSticker(Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0)
            place(sticker);
        else
            unplaced.add(sticker);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (listener != null)
            listener.onStickerAdded(sticker);
        invalidate();
    }

    public void addStickerFromAssets(String path) {
        try {
            InputStream in = getContext().getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null)
                addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the given sticker in the current sticker's place (the same sticker when it was only
     * changed). Stickers keep their centre, so a resized sticker stays centred where it was.
     */
    public void replace(Sticker sticker) {
        int index = stickers.indexOf(handlingSticker);
        if (index < 0)
            return;
        if (sticker != handlingSticker) {
            // Only the matrix is carried over to the new sticker here, so a flipped sticker's
            // replacement is drawn unflipped; the library's replace, with its default of keeping
            // state, copies the flip flags along with the matrix.
            sticker.matrix.set(handlingSticker.matrix);
            stickers.set(index, sticker);
            handlingSticker = sticker;
        }
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    private void removeCurrentSticker() {
        Sticker sticker = handlingSticker;
        stickers.remove(sticker);
        handlingSticker = null;
        if (listener != null)
            listener.onStickerDeleted(sticker);
    }

    /** Centres the sticker, scaled down when it is larger than the view. */
    private void place(Sticker sticker) {
        // Unlike the library, which scales each new sticker to half the scale that would fit it to
        // the view and so enlarges small stickers too, this stub only shrinks a sticker that is
        // larger than the view and otherwise leaves it at 1:1.
        float scale = Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(),
                getHeight() / (float) sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplaced)
                place(sticker);
            unplaced.clear();
        }
    }

    /** Left top, right top, left bottom, right bottom corners of the sticker in view coordinates. */
    private float[] corners(Sticker sticker) {
        float w = sticker.getWidth() / 2f, h = sticker.getHeight() / 2f;
        float[] points = {-w, -h, w, -h, -w, h, w, h};
        sticker.matrix.mapPoints(points);
        return points;
    }

    private boolean hasIcon(int corner) {
        return corner == LEFT_BOTTOM ? customIconEvent != null : defaultIcons;
    }

    private int findIcon(float x, float y) {
        if (handlingSticker != null) {
            float[] c = corners(handlingSticker);
            for (int i = 0; i < 4; i++)
                if (hasIcon(i) && Math.hypot(x - c[2 * i], y - c[2 * i + 1]) <= iconRadius)
                    return i;
        }
        return -1;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--)
            if (stickers.get(i).contains(x, y))
                return stickers.get(i);
        return null;
    }

    /** Moves the sticker back inside the view. */
    private void constrain(Sticker sticker) {
        RectF r = new RectF(-sticker.getWidth() / 2f, -sticker.getHeight() / 2f,
                sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        sticker.matrix.mapRect(r);
        float dx = r.right > getWidth() ? getWidth() - r.right : 0;
        float dy = r.bottom > getHeight() ? getHeight() - r.bottom : 0;
        if (r.left + dx < 0)
            dx = -r.left;
        if (r.top + dy < 0)
            dy = -r.top;
        sticker.matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) >= 0 || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked)
            return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        // Only single-pointer actions are handled in this stub, so ACTION_POINTER_DOWN and later
        // pointers are ignored; the library also zooms and rotates the current sticker with a
        // two-finger gesture and reports the end of that gesture through onStickerZoomFinished.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                currentIcon = findIcon(x, y);
                if (currentIcon < 0) {
                    handlingSticker = findSticker(x, y);
                    if (handlingSticker != null && listener != null)
                        listener.onStickerTouchedDown(handlingSticker);
                }
                invalidate();
                if (handlingSticker == null)
                    return false;
                downMatrix.set(handlingSticker.matrix);
                float[] mid = {0, 0};
                handlingSticker.matrix.mapPoints(mid);
                midX = mid[0];
                midY = mid[1];
                oldDistance = (float) Math.hypot(x - midX, y - midY);
                oldRotation = (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
                if (currentIcon == LEFT_BOTTOM)
                    customIconEvent.onActionDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon == LEFT_BOTTOM)
                    customIconEvent.onActionMove(this, event);
                else if (currentIcon == RIGHT_BOTTOM)
                    zoomAndRotate(x, y);
                else if (currentIcon < 0 && handlingSticker != null
                        && (moved || Math.hypot(x - downX, y - downY) > touchSlop)) {
                    moved = true;
                    handlingSticker.matrix.set(downMatrix);
                    handlingSticker.matrix.postTranslate(x - downX, y - downY);
                    if (constrained)
                        constrain(handlingSticker);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                invalidate();
                break;
        }
        return true;
    }

    private void zoomAndRotate(float x, float y) {
        float scale = (float) Math.hypot(x - midX, y - midY) / oldDistance;
        float rotation = (float) Math.toDegrees(Math.atan2(y - midY, x - midX)) - oldRotation;
        Matrix matrix = handlingSticker.matrix;
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, midX, midY);
        matrix.postRotate(rotation, midX, midY);
    }

    private void onTouchUp(MotionEvent event) {
        Sticker sticker = handlingSticker;
        int icon = currentIcon;
        currentIcon = -1;
        if (icon == LEFT_BOTTOM)
            customIconEvent.onActionUp(this, event);
        else if (icon == LEFT_TOP)
            removeCurrentSticker();
        else if (icon == RIGHT_TOP) {
            sticker.flipped = !sticker.flipped;
            if (listener != null)
                listener.onStickerFlipped(sticker);
        } else if (sticker == null || listener == null)
            return;
        else if (icon == RIGHT_BOTTOM)
            listener.onStickerZoomFinished(sticker);
        else if (moved)
            listener.onStickerDragFinished(sticker);
        else {
            listener.onStickerClicked(sticker);
            long time = event.getEventTime();
            if (sticker == lastTapSticker && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                lastTapSticker = null;
                listener.onStickerDoubleTapped(sticker);
            } else {
                lastTapSticker = sticker;
                lastTapTime = time;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers)
            sticker.draw(canvas);
        if (handlingSticker == null || !showIcons)
            return;
        float[] c = corners(handlingSticker);
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        for (int i = 0; i < 4; i++) {
            if (!hasIcon(i))
                continue;
            float x = c[2 * i], y = c[2 * i + 1];
            // The stub draws each icon as a filled coloured circle with a short text glyph, where
            // the library draws the icon's own bitmap drawable for the delete, flip and zoom
            // corners.
            iconPaint.setColor(ICON_COLORS[i]);
            canvas.drawCircle(x, y, iconRadius, iconPaint);
            if (i == LEFT_BOTTOM && customIconDrawable != null) {
                int r = (int) (iconRadius * 0.7f);
                customIconDrawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
                customIconDrawable.draw(canvas);
            } else
                canvas.drawText(ICON_GLYPHS[i], x, y + iconRadius / 3, glyphPaint);
        }
    }

    /**
     * Draws the children and stickers (no frame or icons) into a PNG (or the given format) in the
     * public Pictures folder under folderName. Returns its path, or "" when it could not be written.
     */
    public String save(String folderName, Bitmap.CompressFormat format) {
        if (getWidth() <= 0 || getHeight() <= 0)
            return "";
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        File file = new File(dir, "IMG_" + System.currentTimeMillis()
                + (format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".png"));
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        showIcons = false;
        try {
            draw(new Canvas(bitmap));
            if (!dir.isDirectory() && !dir.mkdirs())
                return "";
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(format, 100, out);
            out.close();
            return written ? file.getAbsolutePath() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            showIcons = true;
            bitmap.recycle();
        }
    }
}
