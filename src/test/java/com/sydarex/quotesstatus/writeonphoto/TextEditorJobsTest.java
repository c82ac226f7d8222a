/*
 * Drives TextEditorActivity end to end on Robolectric with native graphics, so text measurement,
 * bitmap pixels and blur are real. Helpers start the editor with a bundled background or a cached
 * picture file, then wait until the background image is set. They act like a user: boom-menu
 * buttons, the horizontal menu row, taps and drags on the sticker canvas, the colour slider and
 * the range slider. Activities started for results are checked and answered with RESULT_OK
 * intents. Private sticker fields are read by reflection to check paints, tints and box
 * properties.
 */
package com.sydarex.quotesstatus.writeonphoto;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.darwindeveloper.horizontalscrollmenulibrary.custom_views.HorizontalScrollMenuView;
import com.emilymack.gradientgenrator.GradientColorSlider;
import com.mohammedalaa.seekbar.RangeSeekBarView;
import com.xiaopo.flying.sticker.RectangleDrawable;
import com.xiaopo.flying.sticker.Shadow;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import iammert.com.library.Status;
import iammert.com.library.StatusView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode is needed for real measureText widths, pixel reads and blurred bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditorJobsTest {
    /**
     * Replaced on each start call; every helper reads views from the current editor.
     */
    private TextEditorActivity editor;

    private void start(Intent intent) throws Exception {
        editor = Robolectric.buildActivity(TextEditorActivity.class, intent).setup().get();
        // The background image arrives asynchronously, so the test waits until the ImageView holds
        // a drawable.
        waitFor(() -> cake().getDrawable() != null);
    }

    // What MenuActivity sends for a quote (request 21): the text on a bundled background.
    private void startWithText() throws Exception {
        start(editorWith("assets://bg/blue.png").putExtra("inputText", "Hello world").putExtra("isTextSelected", true));
    }

    private void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about ten seconds, idling the looper each round.
     * The final assert fails the test if the condition never holds.
     */
    private void waitFor(BooleanSupplier condition) throws Exception {
        idle();
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private ViewGroup menuRow() {
        // The menu items sit in the first child of the scroll menu view.
        return (ViewGroup) ((HorizontalScrollMenuView) editor.findViewById(R.id.controlsHSMV)).getChildAt(0);
    }

    private String label(int position) {
        // Each menu item's label is its second child.
        return ((TextView) ((ViewGroup) menuRow().getChildAt(position)).getChildAt(1)).getText().toString();
    }

    private String labels() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < menuRow().getChildCount(); i++)
            text.append(label(i)).append(' ');
        // Labels are joined with single spaces; an empty or hidden menu gives "".
        return text.toString().trim();
    }

    private void menu(int position) {
        menuRow().getChildAt(position).performClick();
        idle();
    }

    /**
     * The boom button opens an AlertDialog whose buttons are children of the first child of its
     * view; index picks one of them.
     */
    private void boom(int index) {
        editor.findViewById(R.id.bmb).performClick();
        idle();
        ViewGroup scroll = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((ViewGroup) scroll.getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    private Intent started(Class<?> screen, int requestCode) {
        // Takes the next activity started for a result, checking its target class and request
        // code, and returns its intent for replying.
        IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    private void result(Intent request, Intent data) {
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, data);
        idle();
    }

    private void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * A down and an up at the same point form one tap, placed dx, dy pixels from the canvas
     * centre.
     */
    private void tap(float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            canvas().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    canvas().getWidth() / 2f + dx, canvas().getHeight() / 2f + dy, 0));
        idle();
    }

    // Drags the sticker under the canvas centre down by dy.
    private void drag(float dy) {
        float x = canvas().getWidth() / 2f, y = canvas().getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++)
            canvas().dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], x, i == 0 ? y : y + dy, 0));
        idle();
    }

    // A double tap on a text sticker brings up the text menu.
    private void textMenu(float dy) {
        tap(0, dy);
        tap(0, dy);
    }

    private void pickColour(int index) {
        GradientColorSlider slider = editor.findViewById(R.id.color_slider_bar);
        // Treats the slider as 15 equal cells and touches the middle of cell index. With a width
        // of 300, index 3 gives x = 3.5 × 20 = 70. The tests expect index 3 to give 0xFFF44336.
        float x = (index + 0.5f) * slider.getWidth() / 15;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
    }

    private RangeSeekBarView range() {
        return editor.findViewById(R.id.rangeSlider);
    }

    private String shown() {
        // The range slider's visible value label is its second child.
        return ((TextView) range().getChildAt(1)).getText().toString();
    }

    // Moves the range slider's SeekBar to the value as a user's drag would.
    private void slide(int value) {
        SeekBar bar = (SeekBar) range().getChildAt(0);
        // The shown value and the bar progress differ by a fixed offset, so the target progress
        // adds the difference. Example: shown "6" at progress 56 and slide(10) gives 10 − 6 + 56 =
        // 60.
        int progress = value - Integer.parseInt(shown()) + bar.getProgress();
        bar.setProgress(progress);
        // The listener is called directly with fromUser true so the editor handles it as a user
        // drag.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private TextSticker text() {
        // Casts the current sticker, so it throws if the current sticker is not text.
        return (TextSticker) canvas().getCurrentSticker();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only looks at the runtime class itself, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private int paintColour(String paint) throws Exception {
        return ((Paint) field(text(), paint)).getColor();
    }

    private StickerView canvas() {
        return editor.findViewById(R.id.sticker_view);
    }

    @Test
    public void boomMenuButtonsDoWhatTheirIndexSays() throws Exception {
        startWithText();
        // Each boom index opens one job: 0 text input as a new text, 1 stickers, 2 background
        // menu, 3 reset dialog, 4 save dialog, 5 and 6 PoetryActivity with contents 0 and 1, 7
        // favourites.
        boom(0);
        assertEquals(false, started(TextInputActivity.class, 111).getBooleanExtra("editText", true));
        boom(1);
        assertEquals("stickers", started(ThumbnailActivity.class, 22).getStringExtra("folder_name"));
        boom(2);
        assertEquals("Camera Gallery Backgrounds Gradient Color Setting Hide", labels());
        boom(3);
        assertEquals("Do you want to reset?", dialogMessage());
        boom(4);
        assertEquals("Did you finish work? Save now?", dialogMessage());
        boom(5);
        assertEquals(0, started(PoetryActivity.class, 21).getIntExtra("contents", -1));
        boom(6);
        assertEquals(1, started(PoetryActivity.class, 21).getIntExtra("contents", -1));
        boom(7);
        assertEquals("Favourite Quotes", started(FavouritePoetryActivity.class, 21).getStringExtra("title"));
    }

    private void addText(String text) {
        boom(0);
        // Sends the typed text back as the text input's result for request 111.
        result(started(TextInputActivity.class, 111), new Intent().putExtra("inputText", text));
    }

    private void addCircle() {
        boom(1);
        // The thumbnail result names a bundled asset path under the ImageNam key.
        result(started(ThumbnailActivity.class, 22), new Intent().putExtra("ImageNam", "stickers/circle.png"));
    }

    @Test
    public void textIsAddedEditedAndSetInAChosenBundledFont() throws Exception {
        startWithText();
        addText("Hi");
        // Two stickers: the starting "Hello world" and the new "Hi".
        assertEquals(2, canvas().getStickerCount());
        assertEquals("Hi", text().getText());
        menu(1);
        Intent edit = started(TextInputActivity.class, 111);
        assertEquals("Hi", edit.getStringExtra("inputText"));
        assertTrue(edit.getBooleanExtra("editText", false));
        // Editing replaces the current sticker's text; the count stays at 2.
        result(edit, new Intent().putExtra("inputText", "Bye"));
        assertEquals(2, canvas().getStickerCount());
        assertEquals("Bye", text().getText());
        menu(0);
        ListView fonts = ((AlertDialog) ((DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("fontPicker")).getDialog()).getListView();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < fonts.getAdapter().getCount(); i++)
            names.append(((TextView) fonts.getAdapter().getView(i, null, fonts).findViewById(R.id.tvFontName)).getText()).append(' ');
        // Exactly two bundled fonts are offered. Picking the first, a monospace face, makes "W"
        // and "i" equally wide, which the last assert uses to show the font was applied.
        assertEquals("DejaVuSansMono GABRIOLA ", names.toString());
        fonts.performItemClick(null, 0, 0);
        idle();
        Paint paint = (Paint) field(text(), "textPaint");
        assertEquals(paint.measureText("W"), paint.measureText("i"), 0.01);
    }

    @Test
    public void textColourStrokeSpacingOpacityTopAndHideChangeTheTappedText() throws Exception {
        startWithText();
        addText("Hi");
        // The tap 80 px above centre selects the starting text, while "Hi" sits at the centre.
        tap(0, -80);
        assertEquals("Hello world", text().getText());
        menu(3);
        pickColour(3);
        assertEquals(0xFFF44336, paintColour("textPaint"));
        // The extra colour dialog's positive button is expected to set black.
        click(R.id.ivMoreColor);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.BLACK, paintColour("textPaint"));
        click(R.id.ivColorDone);
        menu(5);
        // Stroke width for the starting text reads 6 before any change.
        assertEquals("6", shown());
        slide(10);
        assertEquals(10, text().getStrokeWidth(), 0);
        click(R.id.doneRange);
        menu(6);
        pickColour(10);
        assertEquals(0xFF4CAF50, paintColour("strokePaint"));
        // Changing the stroke colour leaves the stroke width at 10.
        assertEquals(10, text().getStrokeWidth(), 0);
        click(R.id.ivColorDone);
        menu(7);
        slide(12);
        assertEquals(12, text().getLineSpacingExtra(), 0);
        click(R.id.doneRange);
        menu(8);
        // Opacity starts at 255 and is set to 100.
        assertEquals("255", shown());
        slide(100);
        assertEquals(100, text().getAlpha());
        click(R.id.doneRange);
        menu(10);
        // "Top" moves the text to stack position 1, the last of the two stickers.
        assertEquals(1, canvas().getStickerStackPosition(text()));
        menu(11);
        // Hide clears the menu row.
        assertEquals("", labels());
    }

    private String shadow() {
        Shadow shadow = text().getShadowLayer();
        // Formats radius, dx, dy and colour so one assert checks all four.
        return shadow.getShadowRadius() + " " + shadow.getShadowDx() + " " + shadow.getShadowDy() + " " + shadow.getShadowColor();
    }

    @Test
    public void shadowMenuItemsSetTheirShadowPropertyAndTheLastGoesBack() throws Exception {
        startWithText();
        textMenu(0);
        String textMenu = labels();
        menu(4);
        assertEquals("Blur Color Width Height Delete Hide", labels());
        menu(0);
        // Blur 7, colour index 3, width 5 and height −4 map to radius, colour, dx and dy.
        slide(7);
        click(R.id.doneRange);
        menu(1);
        pickColour(3);
        click(R.id.ivColorDone);
        menu(2);
        slide(5);
        click(R.id.doneRange);
        menu(3);
        slide(-4);
        click(R.id.doneRange);
        assertEquals("7.0 5.0 -4.0 " + 0xFFF44336, shadow());
        // Delete zeroes radius and offsets but keeps the colour.
        menu(4);
        assertEquals("0.0 0.0 0.0 " + 0xFFF44336, shadow());
        // The last shadow item returns to the text menu it came from.
        menu(5);
        assertEquals(textMenu, labels());
    }

    @Test
    public void textBoxMenuItemsSetTheirRectanglePropertyAndTheLastGoesBack() throws Exception {
        startWithText();
        textMenu(0);
        String textMenu = labels();
        menu(2);
        assertEquals("Bg Color Alpha Width Height Corner Outline Outline Color Hide", labels());
        // The box object is held, and the later asserts read this same object after the menu
        // edits.
        RectangleDrawable box = text().getRectangleDrawable();
        int width = box.getWidth(), height = box.getHeight();
        menu(0);
        pickColour(7);
        click(R.id.ivColorDone);
        menu(1);
        slide(128);
        click(R.id.doneRange);
        // Alpha 128 is 0x80, combined with colour index 7 (0xFF2196F3) to give 0x802196F3.
        assertEquals(0x802196F3, box.getBackgroundColor());
        menu(2);
        // The width and height sliders open on the box's current size, so the new sizes are set
        // relative to it.
        assertEquals(String.valueOf(width), shown());
        slide(width + 20);
        click(R.id.doneRange);
        menu(3);
        assertEquals(String.valueOf(height), shown());
        slide(height + 30);
        click(R.id.doneRange);
        menu(4);
        slide(40);
        click(R.id.doneRange);
        menu(5);
        slide(8);
        click(R.id.doneRange);
        menu(6);
        pickColour(3);
        click(R.id.ivColorDone);
        assertEquals((width + 20) + " " + (height + 30) + " 40 8 " + 0xFFF44336, box.getWidth() + " " + box.getHeight()
                + " " + box.getRadius() + " " + box.getStrokeWidth() + " " + field(box, "strokeColor"));
        // The text sticker's width follows the box width.
        assertEquals(width + 20, text().getWidth());
        menu(7);
        assertEquals(textMenu, labels());
    }

    private Intent editorWith(String imageUri) {
        return new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class)
                .putExtra("imageUri", imageUri).putExtra("isImageSelected", true);
    }

    private static Bitmap picture(int colour) {
        // A white 40×30 image with one black pixel at (20, 15), which blurReach measures from.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        bitmap.setPixel(20, 15, Color.BLACK);
        return bitmap;
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so pixel values survive the round trip.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // What MenuActivity sends for a picked picture.
    private void startWithPicture() throws Exception {
        // The picture goes into the cache dir and is passed as a file: URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        write(picture(Color.WHITE), file);
        start(editorWith(Uri.fromFile(file).toString()));
    }

    private ImageView cake() {
        return editor.findViewById(R.id.cakeImageView);
    }

    private Bitmap background() {
        return ((BitmapDrawable) cake().getDrawable()).getBitmap();
    }

    private ColorFilter tint(Sticker sticker) throws Exception {
        // Reads the sticker's private drawable to get the colour filter applied by Hue or Color.
        return ((Drawable) field(sticker, "drawable")).getColorFilter();
    }

    @Test
    public void stickersFromTheBundleOrOwnImageAreTintedFadedRaisedAndReset() throws Exception {
        start(editorWith("assets://bg/blue.png"));
        addCircle();
        Sticker circle = canvas().getCurrentSticker();
        // The bundled circle sticker is 64 px wide.
        assertEquals(64, circle.getWidth());
        boom(1);
        Intent request = started(ThumbnailActivity.class, 22);
        ThumbnailActivity thumbnails = Robolectric.buildActivity(ThumbnailActivity.class, request).setup().get();
        // The own-image button launches a picker; the test answers it with its own file.
        thumbnails.findViewById(R.id.myImageBtn).performClick();
        File ownImage = new File(editor.getCacheDir(), "own.png");
        write(picture(Color.YELLOW), ownImage);
        shadowOf(thumbnails).receiveResult(shadowOf(thumbnails).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(ownImage)));
        // A custom image is flagged isCustom in the result the editor gets back.
        assertTrue(shadowOf(thumbnails).getResultIntent().getBooleanExtra("isCustom", false));
        result(request, shadowOf(thumbnails).getResultIntent());
        Sticker own = canvas().getCurrentSticker();
        // The own image keeps its 40 px width.
        assertEquals(40, own.getWidth());
        assertEquals("Opacity Hue Color Top Reset Hide", labels());
        menu(0);
        slide(90);
        click(R.id.doneRange);
        assertEquals(90, own.getAlpha());
        menu(1);
        pickColour(3);
        // Hue applies at once on each pick, as a MULTIPLY filter.
        assertEquals(new PorterDuffColorFilter(0xFFF44336, PorterDuff.Mode.MULTIPLY), tint(own));
        pickColour(7);
        click(R.id.ivColorDone);
        menu(2);
        pickColour(10);
        click(R.id.ivColorDone);
        // Color sets an SRC_ATOP filter, replacing the earlier hue tint.
        assertEquals(new PorterDuffColorFilter(0xFF4CAF50, PorterDuff.Mode.SRC_ATOP), tint(own));
        menu(4);
        // Reset clears the tint and restores full opacity.
        assertEquals(null, tint(own));
        assertEquals(255, own.getAlpha());
        // The tap lands 28 px below the centre and selects the circle, not the own image.
        tap(0, 28);
        assertEquals(circle, canvas().getCurrentSticker());
        menu(3);
        assertEquals(1, canvas().getStickerStackPosition(circle));
    }

    @Test
    public void backgroundComesFromCameraGalleryOrBundle() throws Exception {
        startWithText();
        // Camera permission is granted first so the camera intent is launched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        boom(2);
        menu(0);
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the photo where EXTRA_OUTPUT points, as a camera app would, then returns with no
        // data.
        write(picture(Color.RED), new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        result(camera, null);
        waitFor(() -> background().getPixel(0, 0) == Color.RED);
        // A new background brings up the background settings menu.
        assertEquals("Ratio Blur Reset Hide", labels());
        boom(2);
        menu(1);
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(editor.getCacheDir(), "picked.png");
        write(picture(Color.GREEN), picked);
        result(gallery, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> background().getPixel(0, 0) == Color.GREEN);
        boom(2);
        menu(2);
        // The bundled-background picker uses request code 20 and the "bg" folder.
        Intent bundled = started(ThumbnailActivity.class, 20);
        assertEquals("bg", bundled.getStringExtra("folder_name"));
        result(bundled, new Intent().putExtra("ImageNam", "bg/orange.png"));
        // The bundled orange background is 200 px wide.
        waitFor(() -> background().getWidth() == 200);
        boom(2);
        menu(6);
        assertEquals("", labels());
    }

    @Test
    public void backgroundSettingsGradientAndColour() throws Exception {
        startWithPicture();
        // The original bitmap is kept to compare after blur and reset.
        Bitmap original = background();
        boom(2);
        menu(5);
        assertEquals("Ratio Blur Reset Hide", labels());
        menu(1);
        slide(20);
        click(R.id.doneRange);
        // Blur 20 replaces the bitmap; Reset brings back pixels equal to the original.
        assertFalse(background().sameAs(original));
        menu(2);
        assertTrue(background().sameAs(original));
        menu(3);
        assertEquals("", labels());
        boom(2);
        menu(4);
        pickColour(9);
        click(R.id.ivColorDone);
        View cake = editor.findViewById(R.id.cakeLinearLayout);
        // A plain colour is set as the layout's background, not on the image.
        assertEquals(0xFF009688, ((ColorDrawable) cake.getBackground()).getColor());
        menu(3);
        RecyclerView gradients = editor.findViewById(R.id.recycler_view);
        gradients.getChildAt(1).performClick();
        idle();
        // Choosing a gradient clears the image so the layout's gradient background shows.
        assertEquals(null, cake().getDrawable());
        assertArrayEquals(new int[]{0xFFA18CD1, 0xFFFBC2EB}, ((GradientDrawable) cake.getBackground()).getColors());
        click(R.id.ivGradientDone);
        // Done brings the menu row back into view.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.controlsHSMV).getVisibility());
    }

    @Test
    public void textControlOnAStickerShakesAndShowsError() throws Exception {
        startWithText();
        addCircle();
        textMenu(-80);
        menu(3);
        // The centre tap selects the circle. A text colour pick then shakes the canvas and shows
        // an error status instead of tinting.
        tap(0, 0);
        pickColour(3);
        assertTrue(canvas().getAnimation() instanceof TranslateAnimation);
        StatusView status = editor.findViewById(R.id.statusView);
        assertEquals(Status.ERROR, status.getStatus());
        assertEquals(View.VISIBLE, status.getVisibility());
        tap(0, -80);
        // Selecting the text again shows its colour is still white, and the status turns to
        // complete.
        assertEquals(Color.WHITE, paintColour("textPaint"));
        assertEquals(Status.COMPLETE, status.getStatus());
        // The shadow slider with a sticker current, before any text has been tapped.
        start(editorWith("assets://bg/blue.png"));
        addCircle();
        // The circle is moved 150 px down so the new "Hi" can sit alone at the centre.
        drag(150);
        addText("Hi");
        menu(4);
        tap(0, 150);
        menu(0);
        slide(7);
        // With the circle current, the shadow blur slider reports an error.
        assertEquals(Status.ERROR, ((StatusView) editor.findViewById(R.id.statusView)).getStatus());
    }

    @Test
    public void saveWritesThePictureAndResetEmptiesTheCanvas() throws Exception {
        startWithText();
        boom(4);
        yes();
        String message = ((TextView) editor.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        // The snackbar message holds the saved path after the "saved in " prefix.
        File saved = new File(message.replace("saved in ", ""));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WriteonPhoto"),
                saved.getParentFile());
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertEquals(canvas().getWidth(), png.getWidth());
        // The saved image is as wide as the canvas. A pixel near the left edge at mid-height
        // matches the background colour.
        assertEquals(background().getPixel(0, 0), png.getPixel(5, png.getHeight() / 2));
        click(com.google.android.material.R.id.snackbar_action);
        Intent view = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("file://" + saved.getPath(), view.getStringExtra("ImgUrl"));
        boom(3);
        yes();
        // Reset removes all stickers, clears the background and empties the menu row.
        assertEquals(0, canvas().getStickerCount());
        assertEquals(null, cake().getDrawable());
        assertEquals("", labels());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        startWithText();
        editor.onBackPressed();
        assertEquals("Do you want to exit?", dialogMessage());
        yes();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void alignmentItemCyclesAndShowsTheCurrentAlignment() throws Exception {
        startWithText();
        textMenu(0);
        // The alignment item starts as Center and cycles Left, Right, Center, each label matching
        // the layout alignment.
        assertEquals("Center", label(9));
        for (String step : new String[]{"ALIGN_NORMAL Left", "ALIGN_OPPOSITE Right", "ALIGN_CENTER Center"}) {
            menu(9);
            assertEquals(step, text().getTextAlignment() + " " + label(9));
        }
    }

    @Test
    public void openSliderFollowsTheNewlyTappedText() throws Exception {
        startWithText();
        addText("Hi");
        menu(5);
        // With "Hi" current, the stroke slider shows 0; tapping the starting text switches it to
        // that text's 6, and tapping "Hi" switches it back.
        assertEquals("0", shown());
        tap(0, -80);
        assertEquals("6", shown());
        tap(0, 0);
        assertEquals("0", shown());
    }

    // How far right of the picture's black dot the blur reaches: the blur radius.
    private int blurReach() {
        // Walks right from the black dot while the next pixel is not white. An unblurred picture
        // gives 1, and slider value 10 gives 11, the value plus one.
        int x = 20;
        while (background().getPixel(x + 1, 15) != Color.WHITE)
            x++;
        return x - 20;
    }

    @Test
    public void blurSliderValueBlursWithOneMoreAndIsKeptInTheTag() throws Exception {
        startWithPicture();
        menu(1);
        assertEquals("0", shown());
        assertEquals(1, blurReach());
        slide(10);
        assertEquals(11, blurReach());
        // The blur value is stored in the image view's tag, so the slider reopens at 10.
        assertEquals(10, cake().getTag());
        click(R.id.doneRange);
        menu(1);
        assertEquals("10", shown());
    }

    @Test
    public void ratioItemCyclesTheScaleTypes() throws Exception {
        startWithPicture();
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            menu(0);
            types.append(cake().getScaleType()).append(' ');
        }
        // Four presses of Ratio cycle through four scale types in a fixed order.
        assertEquals("FIT_XY CENTER_INSIDE CENTER_CROP FIT_CENTER ", types.toString());
    }
}
