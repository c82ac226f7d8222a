/*
 * Builds a quote image: a background of a photo, gradient or colour, under a StickerView layer of
 * text and image stickers, which can be saved as a PNG. A floating menu starts other activities,
 * and their results come back through onActivityResult, sorted by request code. A horizontal menu
 * strip swaps between option sets and sends each tap to a matching click handler by position.
 * Edits go through shared state. One slider panel has its listener rebound per property, with
 * rangeSeekBarAction recording which one. The colour panel's tag carries a target id into
 * setColors. Each setter re-reads the current sticker, changes it, then replaces and redraws it.
 */
package com.sydarex.quotesstatus.writeonphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.darwindeveloper.horizontalscrollmenulibrary.custom_views.HorizontalScrollMenuView;
import com.darwindeveloper.horizontalscrollmenulibrary.custom_views.HorizontalScrollMenuView.OnHSMenuClickListener;
import com.darwindeveloper.horizontalscrollmenulibrary.extras.MenuItem;
import com.emilymack.gradientgenrator.GradientColorSlider;
import com.emilymack.gradientgenrator.GradientTemplatesAdapter;
import com.emilymack.gradientgenrator.Gradients;
import com.emilymack.gradientgenrator.WebGradientDrawable;
import com.google.android.material.snackbar.Snackbar;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.mohammedalaa.seekbar.RangeSeekBarView;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.RectangleDrawable;
import com.xiaopo.flying.sticker.Shadow;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import iammert.com.library.Status;
import iammert.com.library.StatusView;

import net.qiujuer.genius.blur.StackBlur;

/**
 * Implementing ColorPickerDialogListener lets the preset colour dialog report back through
 * onColorSelected, carrying the same dialog id it was opened with, so both colour sources end in
 * setColors.
 */
public class TextEditorActivity extends AdBasedActivity implements ColorPickerDialogListener {
    private BoomMenuButton bmb;
    private StickerView stickerView;
    /**
     * Shared working copy of the shadow values. The shadow sliders write into it, and setShadow
     * copies all four values into the current text sticker. Clicking a text sticker, or opening
     * the shadow options, replaces it with that sticker's own shadow.
     */
    private Shadow shadow = new Shadow();
    /**
     * The sticker an edit is aimed at. Most setters fill it from getCurrentSticker and set it back
     * to null once applied. openFontPicker leaves it filled so setTextFont can use it after the
     * dialog returns.
     */
    private Sticker modifiedSticker = null;
    /**
     * Background rectangle of the last text sticker that was clicked, managed or opened for
     * rectangle editing. The rectangle sliders and colour ids 3 and 6 change it, and
     * setRectangleDrawable pushes it onto the current sticker.
     */
    private RectangleDrawable modifiedRectangleDrawable = null;
    /**
     * Its view tag holds the current blur level, which is the blur radius minus one. It starts at
     * 0.
     */
    private ImageView cakeImageView;
    private RangeSeekBarView rangeSeekBarView;
    private StatusView statusView;
    private ImagePicker imagePicker = new ImagePicker();
    private Typeface defaultTextFont;
    private HorizontalScrollMenuView controlsHSMV;
    /**
     * Values carried over to later edits. defaultTextColor colours new plain text stickers.
     * defaultStrokeColor is used whenever the stroke slider moves. Colour picks overwrite both.
     */
    private int defaultTextColor = Color.BLACK, defaultShadowColor = Color.BLACK,
            defaultStrokeColor = Color.WHITE, defaultRectangleBackgroundColor = Color.TRANSPARENT;
    /**
     * inputBitmap is kept unchanged so resetBg can restore it. modifiedBitmap is the source every
     * blur is computed from. Both are mutable ARGB_8888 copies of the loaded image.
     */
    private Bitmap inputBitmap, modifiedBitmap;
    /**
     * Records which property the open slider edits, so setRangeSliderValue can resync it when
     * another text sticker is clicked. 0 to 4 are rectangle alpha, width, height, radius and
     * stroke width. 5 is opacity, 6 line spacing, 7 text stroke, and 8 to 10 are shadow radius, dx
     * and dy. -1 means none.
     */
    private int rangeSeekBarAction = -1;
    private GradientColorSlider gradientColorSlider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylish_text);
        hideActionBar();
        // The sticker view must exist before initWorkspace runs, because initWorkspace may add a
        // text sticker taken from the intent. Adding it fires onStickerAdded, which needs
        // controlsHSMV, so initWorkspace looks that up before adding the sticker.
        initStickerView();
        initWorkspace();
        initBoomMenu();

    }

    /**
     * The index is the order in which initBoomMenu added the buttons, so these cases must match
     * the icons and texts arrays entry by entry.
     */
    private OnBMClickListener onBMClickListener = new OnBMClickListener() {
        @Override
        public void onBoomButtonClick(int index) {
            Intent intent;

            switch (index) {
                //add text
                case 0:
                    intent = new Intent(TextEditorActivity.this, TextInputActivity.class);
                    intent.putExtra("editText", false);
                    // Request 111 is shared with textEdit. With editText false the replace flag
                    // stays off, so addText creates a new sticker.
                    startActivityForResult(intent, 111);
                    break;
                //add stickers
                case 1:
                    intent = new Intent(TextEditorActivity.this, ThumbnailActivity.class);
                    intent.putExtra("folder_name", "stickers");
                    // Request 22 returns either an asset name or raw image bytes; onActivityResult
                    // tells the two apart with isCustom.
                    startActivityForResult(intent, 22);
                    break;
                //bg image
                case 2:
                    // Code 3 of initControlsView is the background source menu (camera, gallery,
                    // templates, gradient, colour), handled by bgMenuClick.
                    initControlsView(3);
                    break;
                //reset
                case 3:
                    confirmReset();
                    break;
                //save
                case 4:
                    confirmSaveWork();
                    break;
                //load quotes
                case 5:
                    intent = new Intent(TextEditorActivity.this, PoetryActivity.class);
                    intent.putExtra("contents", 0);
                    // Quotes, authors and favourites all use request 21. Whatever is picked comes
                    // back as inputText and goes through addText, just like typed text.
                    startActivityForResult(intent, 21);
                    break;
                //load authors
                case 6:
                    intent = new Intent(TextEditorActivity.this, PoetryActivity.class);
                    intent.putExtra("contents", 1);
                    startActivityForResult(intent, 21);
                    break;
                //fav quotes
                case 7:
                    intent = new Intent(TextEditorActivity.this, FavouritePoetryActivity.class);
                    intent.putExtra("title", "Favourite Quotes");
                    startActivityForResult(intent, 21);
                    break;
            }
        }
    };

    private void initBoomMenu() {
        // icons and texts are paired by index, and each index is also the case number in
        // onBMClickListener, so a new button needs an entry in both arrays and a matching case.
        int icons[] = {
                R.drawable.ic_edit_white_24dp,
                R.drawable.ic_insert_emoticon_white_24dp,
                R.drawable.ic_insert_photo_black_24dp,
                R.drawable.ic_restore_page_black_24dp,
                R.drawable.ic_file_download_black_24dp,
                R.drawable.ic_format_quote_white_24dp,
                R.drawable.ic_authors_account_white_24dp,
                R.drawable.ic_favorite_white_24dp
        };
        int texts[] = {
                R.string.add_text,
                R.string.add_sticker,
                R.string.quote_background,
                R.string.reset_editor,
                R.string.save_quote,
                R.string.select_quotes,
                R.string.select_authors,
                R.string.fav_quotes
        };
        bmb = findViewById(R.id.bmb);
        bmb.setButtonEnum(ButtonEnum.TextOutsideCircle);
        bmb.setPiecePlaceEnum(PiecePlaceEnum.DOT_8_1);
        bmb.setButtonPlaceEnum(ButtonPlaceEnum.SC_8_1);
        // The loop runs up to the piece count of the chosen DOT_8_1 layout, so both arrays need at
        // least that many entries or indexing fails.
        for (int i = 0; i < bmb.getPiecePlaceEnum().pieceNumber(); i++)
            bmb.addBuilder(new TextOutsideCircleButton.Builder()
                    .normalImageRes(icons[i])
                    .normalTextRes(texts[i])
                    .isRound(false)
                    .pieceColor(Color.WHITE)
                    .highlightedColorRes(R.color.colorPrimaryDark)
                    .normalColorRes(R.color.colorPrimary)
                    .listener(onBMClickListener)
            );
    }

    /**
     * Maps a language choice to its font asset folder: 0 is English, 1 Arabic, 2 Urdu. Any other
     * value does nothing.
     */
    private void openFontPicker(int action) {
        switch (action) {
            case 0:
                openFontPicker("fonts/english");
                break;
            case 1:
                openFontPicker("fonts/arabic");
                break;
            case 2:
                openFontPicker("fonts/urdu");
                break;
        }
    }

    /**
     * Sets up the sticker canvas. One custom icon opens the option strip for the selected sticker,
     * and the operation listener keeps the menu and the shared edit fields in step with taps,
     * additions and deletions.
     */
    private void initStickerView() {
        stickerView = findViewById(R.id.sticker_view);
        stickerView.configDefaultIcons();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setCustomIcon(R.drawable.sticker_ic_more_options_white_18dp, new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                // Only the release of the custom icon does anything. It shows the menu that fits
                // the sticker type, or clears the menu when no stickers remain.
                Sticker sticker = stickerView.getCurrentSticker();
                manageOperationLayer(sticker);
            }
        });
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                // A newly added sticker becomes the edit target, and its option strip opens at
                // once.
                modifiedSticker = sticker;
                manageOperationLayer(sticker);
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // A tap after a failed edit turns the error indicator back to complete.
                if (statusView.getStatus() == Status.ERROR)
                    statusView.setStatus(Status.COMPLETE);
                modifiedSticker = sticker;
                if (modifiedSticker instanceof TextSticker) {
                    // Only text stickers update the shared rectangle and shadow, so rectangle and
                    // shadow edits always begin from the clicked text's own values.
                    modifiedRectangleDrawable = ((TextSticker) sticker).getRectangleDrawable();
                    shadow = ((TextSticker) sticker).getShadowLayer();

                    // If a slider is open, it is moved to the newly clicked sticker's value for
                    // the same property, chosen by rangeSeekBarAction.
                    setRangeSliderValue();
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Deleting the last sticker makes isNoneSticker true, so manageOperationLayer
                // clears the option strip.
                manageOperationLayer(sticker);
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                manageOperationLayer(sticker);

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }
        });
    }

    /**
     * Looks up the editing widgets and applies what the launching intent asked for: an optional
     * starting image given by URI, and optional starting text. It also fills the gradient template
     * list.
     */
    private void initWorkspace() {
        controlsHSMV = findViewById(R.id.controlsHSMV);
        gradientColorSlider = findViewById(R.id.color_slider_bar);
        gradientColorSlider.setListener(onColorSelectedListener);
        int[] mColors = GradientColorSlider.initDefaultColors();
        // The starting stroke colour is a random entry from the slider's default palette, at index
        // getRandomValue(length). It stays in use until a stroke colour is picked.
        defaultStrokeColor = mColors[getRandomValue(mColors.length)];
        rangeSeekBarView = findViewById(R.id.rangeSlider);
        statusView = findViewById(R.id.statusView);
        cakeImageView = findViewById(R.id.cakeImageView);
        // Blur level 0 is stored up front, because bgOperationClick casts this tag to int when it
        // opens the blur slider.
        cakeImageView.setTag(0);
        defaultTextFont = Typeface.createFromAsset(getAssets(), "fonts/english/GABRIOLA.TTF");
        // With no starting image, a plain white background is shown instead.
        if (getIntent().getBooleanExtra("isImageSelected", false)) {
            String uri = getIntent().getStringExtra("imageUri");
            if (uri != null)
                ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // The new bitmap is shown before the old copies are recycled, so the view
                        // no longer points at a bitmap being freed.
                        cakeImageView.setImageBitmap(loadedImage);
                        if (inputBitmap != null) {
                            inputBitmap.recycle();
                            inputBitmap = null;
                        }
                        if (modifiedBitmap != null) {
                            modifiedBitmap.recycle();
                            modifiedBitmap = null;

                        }
                        inputBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
                        modifiedBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // Once an image is ready, the background settings strip (scale, blur,
                        // reset) opens.
                        initControlsView(0);
                    }
                });
        } else
            findViewById(R.id.cakeLinearLayout).setBackgroundColor(Color.WHITE);
        if (getIntent().getBooleanExtra("isTextSelected", false)) {
            String text = getIntent().getStringExtra("inputText");
            // Text given through the intent takes the two-argument form, which gives white text
            // with a red outline rather than the plain default style.
            addTextSticker(text, 0);
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The Handler is created on the main thread, so the adapter is set in a later pass of the
        // main loop, after onCreate has returned.
        Handler h = new Handler();
        h.post(new Runnable() {
            public void run() {
                recyclerView.setAdapter(new GradientTemplatesAdapter(onGradientClickListener));
            }
        });
    }

    /**
     * The gradient panel and the option strip share the same space: showing one hides the other.
     */
    private void gradientLayoutVisibility(boolean isVisible) {
        RelativeLayout gradientLayout = findViewById(R.id.gradientLayout);
        if (isVisible) {
            gradientLayout.setVisibility(View.VISIBLE);
            controlsHSMV.setVisibility(View.GONE);
        } else {
            gradientLayout.setVisibility(View.GONE);
            controlsHSMV.setVisibility(View.VISIBLE);
        }
    }

    public void onGradientLayoutClick(View v) {
        // Only the done button is handled. Closing the panel leaves the last chosen gradient in
        // place.
        switch (v.getId()) {
            case R.id.ivGradientDone:
                gradientLayoutVisibility(false);
                break;
        }

    }


    /**
     * Clears the canvas: panels, stickers, option strip, image and background. The bitmap copies
     * are left as they are until another image loads or the activity is destroyed.
     */
    private void resetAll() {
        hideLayouts();
        stickerView.removeAllStickers();
        controlsHSMV.clearItems();
        cakeImageView.setImageDrawable(null);
        findViewById(R.id.cakeLinearLayout).setBackgroundDrawable(null);
    }

    private void confirmReset() {
        SmartAdAlert.confirm(TextEditorActivity.this, "Do you want to reset?", true, new SmartAdAlert.SmartAdAlertListener() {
            @Override
            public void result(int result) {
                // A result of 1 is the confirm choice; any other value leaves the work untouched.
                if (result == 1)
                    resetAll();
            }
        });
    }

    /**
     * Handles the camera and gallery flows. onPickImage does nothing, so an image reaches the
     * background only after it is cropped.
     */
    ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onCropImage(Uri imageUri) {
            if (imageUri != null)
                ImageLoader.getInstance().loadImage(imageUri.toString(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                        cakeImageView.setImageBitmap(loadedImage);
                        if (inputBitmap != null) {
                            inputBitmap.recycle();
                            inputBitmap = null;
                        }
                        if (modifiedBitmap != null) {
                            modifiedBitmap.recycle();
                            modifiedBitmap = null;
                        }
                        inputBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
                        modifiedBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // The background colour or gradient is cleared so only the photo shows.
                        findViewById(R.id.cakeLinearLayout).setBackgroundDrawable(null);
                        initControlsView(0);
                    }

                    @Override
                    public void onLoadingCancelled(String uri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingStarted(String uri, View view) {
                    }
                });
        }

        @Override
        public void cropConfig(CropImage.ActivityBuilder builder) {
            // A single-touch rectangular crop with the guidelines turned off.
            builder.setMultiTouchEnabled(false)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setCropShape(CropImageView.CropShape.RECTANGLE);
        }

        @Override
        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
            super.onPermissionDenied(requestCode, permissions, grantResults);
        }

        @Override
        public void onPickImage(Uri imageUri) {
        }
    };

    /**
     * Positions follow the order of MenuManager.getBackgroundMenu: camera, gallery, template
     * thumbnails (request 20), gradient panel, background colour (colour id 7), background
     * settings and close.
     */
    private void bgMenuClick(int position) {
        switch (position) {
            case 0:
                imagePicker.startCamera(getActivityContext(), callback);
                break;
            case 1:
                imagePicker.startGallery(getActivityContext(), callback);
                break;
            case 2:
                Intent intent = new Intent(getActivityContext(), ThumbnailActivity.class);
                intent.putExtra("folder_name", "bg");
                startActivityForResult(intent, 20);
                break;
            case 3:
                gradientLayoutVisibility(true);
                break;
            case 4:
                openColorPicker(7);
                break;
            case 5:
                // The background settings strip only makes sense with an image shown, so it does
                // not open on a plain colour or gradient.
                if (cakeImageView.getDrawable() != null)
                    initControlsView(0);
                break;
            case 6:
                controlsHSMV.clearItems();
                break;
        }
    }

    /**
     * Positions follow MenuManager.getBackgroundMenuItems: scale type, blur, reset and close.
     */
    private void bgOperationClick(int position) {
        switch (position) {
            case 0:
                // FileUtil gives the next scale type based on the current one, so repeated taps
                // step through its sequence.
                cakeImageView.setScaleType(FileUtil.getImageScaleType(cakeImageView.getScaleType()));

                break;
            case 1:
                // The blur slider runs from 0 to 50 in steps of 5 and starts at the level stored
                // in the image tag. A slider value v blurs with radius v + 1, so 0 still gives
                // radius 1 and 50 gives radius 51.
                rangeSeekBarView.setMinValue(0);
                rangeSeekBarView.setMaxValue(50);
                rangeSeekBarView.setValue((int) cakeImageView.getTag());
                rangeSeekBarView.setStepValue(5);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        setImageBlur(value + 1);
                    }
                });
                // The stored level is applied right away, so the preview matches the slider before
                // it is touched.
                setImageBlur((int) cakeImageView.getTag() + 1);
                rangeLayoutVisibility(true);
                break;
            case 2:
                resetBg();
                break;
            case 3:
                controlsHSMV.clearItems();
                break;
        }
    }

    /**
     * Shows the untouched copy. The blur tag keeps its old level, so the blur slider reopens
     * there.
     */
    private void resetBg() {
        cakeImageView.setImageBitmap(inputBitmap);
    }


    /**
     * Blurs modifiedBitmap with the given radius and shows the result. It never blurs the image
     * currently on screen. Posting to a Handler runs the work on a later pass of the calling
     * thread's loop.
     */
    public void setImageBlur(final int radius) {
        Handler h = new Handler();
        h.post(new Runnable() {
            public void run() {
                // Stores radius minus one, which is the slider's own scale. Radius 11 stores 10,
                // and the slider reopens at 10.
                cakeImageView.setTag(radius - 1);
                cakeImageView.setImageBitmap(StackBlur.blurNatively(modifiedBitmap, radius, false));
            }
        });
    }

    /**
     * Picks the option strip for a sticker: text options for a TextSticker, sticker options for a
     * DrawableSticker. When the canvas is empty it clears the strip. For text it also makes that
     * sticker's rectangle the shared one.
     */
    private void manageOperationLayer(Sticker sticker) {
        if (!stickerView.isNoneSticker()) {
            if (sticker instanceof TextSticker) {
                initControlsView(1);
                modifiedRectangleDrawable = ((TextSticker) sticker).getRectangleDrawable();
            } else if (sticker instanceof DrawableSticker)
                initControlsView(2);
        } else
            controlsHSMV.clearItems();


    }

    /**
     * Positions must match MenuManager.getTextMenuItems: font, edit, background, colour, shadow,
     * stroke, stroke colour, line spacing, opacity, alignment, bring to front and close.
     */
    private void textOperationClick(int position) {
        switch (position) {
            case 0:
                openFontPicker(0);
                break;
            case 1:
                textEdit();
                break;
            case 2:
                initControlsView(4);
                break;
            case 3:
                openColorPicker(0);
                break;
            case 4:
                initControlsView(5);
                break;
            case 5:
                // The stroke width slider and the stroke colour picker (colour id 2) both end in
                // setTextStroke. They share the strokeWidth field and defaultStrokeColor.
                initStrokeLayout();
                break;
            case 6:
                openColorPicker(2);
                break;
            case 7:
                initLineSpaceRangeBar();
                break;
            case 8:
                initOpacityRangeBar();
                break;
            case 9:
                // The alignment item's own position is passed along, so toggleAlignmentView can
                // relabel that same item.
                toggleTextAlignment(position);
                break;
            case 10:
                bringToFront(stickerView.getCurrentSticker());
                break;
            case 11:
                controlsHSMV.clearItems();
                break;
        }
    }

    /**
     * Positions must match MenuManager.getStickerMenuItems: opacity, tint, colour overlay, bring
     * to front, reset and close.
     */
    private void stickerOperationClick(int position) {
        switch (position) {
            case 0:
                initOpacityRangeBar();
                break;
            case 1:
                // Colour ids 4 and 5 both tint the image sticker; they differ only in blend mode
                // (MULTIPLY and SRC_ATOP).
                openColorPicker(4);
                break;
            case 2:
                openColorPicker(5);
                break;
            case 3:
                bringToFront(stickerView.getCurrentSticker());
                break;
            case 4:
                resetShapeSticker();
                break;
            case 5:
                controlsHSMV.clearItems();
                break;
        }
    }

    /**
     * Opens a control for one property of the current text sticker's background rectangle. The
     * position is the menu position plus one. With no stickers nothing happens; with a non-text
     * sticker only the error status is set.
     */
    private void initRectangleRangeBar(int position) {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                modifiedRectangleDrawable = ((TextSticker) modifiedSticker).getRectangleDrawable();
                switch (position) {
                    case 1:
                        openColorPicker(3);
                        break;

                    case 2:
                        // The action code is set before the listener is bound, so
                        // setRangeSliderValue resyncs the alpha slider if another text sticker is
                        // clicked while it is open.
                        rangeSeekBarAction = 0;
                        rangeSeekBarView.setMinValue(0);
                        rangeSeekBarView.setMaxValue(255);
                        // The slider runs over the 0..255 range of a colour's alpha channel. Each
                        // move sends the current background colour and the new value through
                        // getColorWithAlpha.
                        rangeSeekBarView.setValue(Color.alpha(modifiedRectangleDrawable.getBackgroundColor()));
                        rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                            @Override
                            public void onValueChange(int value) {
                                modifiedRectangleDrawable.setBackgroundColor(gradientColorSlider.getColorWithAlpha(modifiedRectangleDrawable
                                        .getBackgroundColor(), value));
                                setRectangleDrawable();
                            }
                        });
                        rangeLayoutVisibility(true);
                        break;
                    case 3:
                        rangeSeekBarAction = 1;
                        // This range spans from half the current width to one and a half times it.
                        // For a width of 200 the slider runs 100..300, starting at 200.
                        rangeSeekBarView.setMinValue((modifiedRectangleDrawable.getWidth() - modifiedRectangleDrawable.getWidth() / 2));
                        rangeSeekBarView.setMaxValue(modifiedRectangleDrawable.getWidth() + modifiedRectangleDrawable.getWidth() / 2);
                        rangeSeekBarView.setValue(modifiedRectangleDrawable.getWidth());
                        rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                            @Override
                            public void onValueChange(int value) {
                                modifiedRectangleDrawable
                                        .setWidth(value);
                                setRectangleDrawable();
                            }
                        });
                        rangeLayoutVisibility(true);
                        break;
                    case 4:
                        rangeSeekBarAction = 2;
                        // Height uses the same half to one-and-a-half rule as width, with integer
                        // division. A height of 75 gives 75 - 37 = 38 up to 75 + 37 = 112.
                        rangeSeekBarView.setMinValue((modifiedRectangleDrawable.getHeight() - modifiedRectangleDrawable.getHeight() / 2));
                        rangeSeekBarView.setMaxValue(modifiedRectangleDrawable.getHeight() + modifiedRectangleDrawable.getHeight() / 2);
                        rangeSeekBarView.setValue(modifiedRectangleDrawable.getHeight());
                        rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                            @Override
                            public void onValueChange(int value) {
                                modifiedRectangleDrawable
                                        .setHeight(value);
                                setRectangleDrawable();
                            }
                        });
                        rangeLayoutVisibility(true);
                        break;
                    case 5:
                        rangeSeekBarAction = 3;
                        // Corner radius runs from 0 to 200 and stroke width from 0 to 150, each
                        // starting at the rectangle's current value.
                        rangeSeekBarView.setMinValue(0);
                        rangeSeekBarView.setMaxValue(200);
                        rangeSeekBarView.setValue(modifiedRectangleDrawable.getRadius());
                        rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                            @Override
                            public void onValueChange(int value) {
                                modifiedRectangleDrawable.setRadius(value);
                                setRectangleDrawable();
                            }
                        });
                        rangeLayoutVisibility(true);
                        break;
                    case 6:
                        rangeSeekBarAction = 4;
                        rangeSeekBarView.setMinValue(0);
                        rangeSeekBarView.setMaxValue(150);
                        rangeSeekBarView.setValue(modifiedRectangleDrawable.getStrokeWidth());
                        rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                            @Override
                            public void onValueChange(int value) {
                                modifiedRectangleDrawable.setStrokeWidth(value);
                                setRectangleDrawable();
                            }
                        });
                        rangeLayoutVisibility(true);
                        break;
                    case 7:
                        openColorPicker(6);
                        break;
                }
            } else
                statusView.setStatus(Status.ERROR);
        }
    }

    /**
     * Puts the shared rectangle onto the current text sticker and re-measures the text with
     * resizeText, then replaces and redraws the sticker. With no stickers it does nothing. For a
     * non-text sticker it shakes the view and shows the error status.
     */
    private void setRectangleDrawable() {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                ((TextSticker) modifiedSticker).setRectangleDrawable(modifiedRectangleDrawable).resizeText();
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * The last strip item goes back to the text menu. Item i becomes case i + 1 of
     * initRectangleRangeBar, so item 0 opens the background colour picker and item 1 the alpha
     * slider.
     */
    private void textBgOperationClick(int position) {
        if (position == controlsHSMV.numItems() - 1)
            initControlsView(1);
        else
            initRectangleRangeBar(position + 1);
    }

    /**
     * When the current sticker is text, the slider starts from that sticker's shadow. Otherwise
     * radius, dx and dy stay 0 and the shared shadow field is left as it was.
     */
    private void initShadowRangeBar(int position) {
        // These ints hold the shadow values cut down for the slider: a radius of 4.7 starts the
        // slider at 4.
        int radius = 0, dx = 0, dy = 0;
        if (stickerView.getStickerCount() > 0) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                shadow = ((TextSticker) sticker).getShadowLayer();
                radius = (int) shadow.getShadowRadius();
                dx = (int) shadow.getShadowDx();
                dy = (int) shadow.getShadowDy();
                // The sticker's existing shadow is applied again through setShadow, so the sticker
                // and the shared field agree before any slider moves.
                setShadow();
            } else
                statusView.setStatus(Status.ERROR);
        }
        switch (position) {
            case 1:
                // The radius runs from 0 to 30. The dx and dy offsets below run from -20 to 20, so
                // a shadow can fall on either side of the text.
                rangeSeekBarView.setMinValue(0);
                rangeSeekBarView.setMaxValue(30);
                rangeSeekBarView.setValue(radius);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        shadow.setShadowRadius(value);
                        setShadow();
                    }
                });
                rangeSeekBarAction = 8;
                rangeLayoutVisibility(true);
                break;
            case 2:
                openColorPicker(1);
                break;
            case 3:
                rangeSeekBarView.setMinValue(-20);
                rangeSeekBarView.setMaxValue(20);
                rangeSeekBarView.setValue(dx);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        shadow.setShadowDx(value);
                        setShadow();
                    }
                });
                rangeSeekBarAction = 9;
                rangeLayoutVisibility(true);
                break;
            case 4:
                rangeSeekBarView.setMinValue(-20);
                rangeSeekBarView.setMaxValue(20);
                rangeSeekBarView.setValue(dy);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        shadow.setShadowDy(value);
                        setShadow();
                    }
                });
                rangeSeekBarAction = 10;
                rangeLayoutVisibility(true);
                break;
            case 5:
                // Zeroing radius and both offsets removes the visible shadow and keeps its colour
                // for later.
                shadow.setShadowRadius(0);
                shadow.setShadowDx(0);
                shadow.setShadowDy(0);
                setShadow();
                break;
        }
    }

    /**
     * Copies radius, dx, dy and colour from the shared shadow onto the current text sticker, then
     * replaces and redraws it. With no stickers it does nothing; for a non-text sticker it shakes
     * and sets the error status.
     */
    public void setShadow() {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                ((TextSticker) modifiedSticker)
                        .setShadowLayer(shadow.getShadowRadius(), shadow.getShadowDx(),
                                shadow.getShadowDy(), shadow.getShadowColor());
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    private void textShadowOperationClick(int position) {
        // Same scheme as the background menu: the last item returns to the text menu, and item i
        // becomes case i + 1 of initShadowRangeBar.
        if (position == controlsHSMV.numItems() - 1)
            initControlsView(1);
        else
            initShadowRangeBar(position + 1);
    }

    /**
     * Range 0..20 for extra line spacing. The slider is shown and tagged with action 6 only when
     * the current sticker is text. For another sticker type only the error status is set.
     */
    public void initLineSpaceRangeBar() {
        rangeSeekBarView.setMinValue(0);
        rangeSeekBarView.setMaxValue(20);
        if (stickerView.getStickerCount() > 0) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                float value = ((TextSticker) sticker).getLineSpacingExtra();
                rangeSeekBarView.setValue((int) (value));
                rangeSeekBarAction = 6;
                rangeLayoutVisibility(true);
            } else
                statusView.setStatus(Status.ERROR);
        }
        // The listener is bound in every case, and setLineSpacing checks the sticker type again on
        // each change.
        rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                setLineSpacing(value);
            }
        });
    }

    private void setLineSpacing(float lineSpacingExtra) {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                ((TextSticker) modifiedSticker).setLineSpacing(lineSpacingExtra, 1).resizeText();
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Last width chosen on the stroke slider. The stroke colour picker reuses it, so a colour
     * change keeps the width. Before the slider is first moved it is 0, so picking a colour then
     * applies a width-0 stroke.
     */
    private int strokeWidth = 0;

    /**
     * Range 0..20, starting at the text's current stroke width cut down to an int.
     */
    private void initStrokeLayout() {
        rangeSeekBarView.setMinValue(0);
        rangeSeekBarView.setMaxValue(20);
        if (stickerView.getStickerCount() > 0) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                float textStroke = ((TextSticker) sticker).getStrokeWidth();
                rangeSeekBarView.setValue((int) (textStroke));
                rangeSeekBarAction = 7;
                rangeLayoutVisibility(true);
            } else
                statusView.setStatus(Status.ERROR);
        }
        rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                // Each move applies the current default stroke colour, so the stroke keeps the
                // last colour picked (or the random starting one).
                strokeWidth = value;
                setTextStroke(defaultStrokeColor, strokeWidth);
            }
        });
    }

    /**
     * Sets the colour and width of the text outline on the current text sticker, refits it, then
     * replaces and redraws it. With no stickers it does nothing.
     */
    private void setTextStroke(int color, float stroke) {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                ((TextSticker) modifiedSticker).setTextStroke(color, stroke).resizeText();
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Used by both the text and sticker menus, so either sticker type is accepted. The range is
     * 0..255, starting at the sticker's current alpha.
     */
    public void initOpacityRangeBar() {
        rangeSeekBarView.setMinValue(0);
        rangeSeekBarView.setMaxValue(255);
        if (stickerView.getStickerCount() > 0) {
            // modifiedSticker stays set here, because setRangeSliderValue case 5 reads its alpha
            // when another sticker is clicked.
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker || modifiedSticker instanceof DrawableSticker) {
                rangeSeekBarView.setValue(modifiedSticker.getAlpha());
                rangeSeekBarAction = 5;
                rangeLayoutVisibility(true);
            } else
                statusView.setStatus(Status.ERROR);
        }
        rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                setAlpha(value);
            }
        });
    }

    /**
     * Applies the alpha to a text or image sticker, then replaces and redraws it. Any other type
     * shakes the view and sets the error status.
     */
    private void setAlpha(int alpha) {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker || modifiedSticker instanceof DrawableSticker) {
                modifiedSticker.setAlpha(alpha);
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Undoes tint and opacity changes on an image sticker: it clears the colour filter and sets
     * alpha back to the full 255.
     */
    private void resetShapeSticker() {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof DrawableSticker) {
                ((DrawableSticker) modifiedSticker).clearColorFilter();
                modifiedSticker.setAlpha(255);
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Moves the current text sticker one step through the alignment cycle and refits it. The menu
     * position is passed through so the item label changes too.
     */
    private void toggleTextAlignment(int position) {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                Layout.Alignment alignment = ((TextSticker) modifiedSticker).getTextAlignment();
                alignment = toggleAlignmentView(alignment, position);
                ((TextSticker) modifiedSticker).setTextAlign(alignment).resizeText();
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Each tap moves one step through the cycle center → normal → opposite → center. The menu item
     * is relabelled with the alignment the text now has: normal shows "Left" and opposite shows
     * "Right". That labelling treats normal as left-aligned, which holds for left-to-right text.
     */
    private Layout.Alignment toggleAlignmentView(Layout.Alignment alignment, int position) {
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
            controlsHSMV.editItem(position, "Left", R.drawable.ic_format_align_left_black_24dp,
                    false, 0);
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
            controlsHSMV.editItem(position, "Right", R.drawable.ic_format_align_right_black_24dp,
                    false, 0);
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            alignment = Layout.Alignment.ALIGN_CENTER;
            controlsHSMV.editItem(position, "Center", R.drawable.ic_format_align_center_black_24dp,
                    false, 0);
        }
        return alignment;
    }

    private void swapStickerLayer(Sticker sticker) {
        int pos = stickerView.getStickerStackPosition(sticker);
        stickerView.swapLayers(pos, pos - 1);
    }

    /**
     * Opens the text input screen filled with the current sticker's text. The replace flag is set
     * first, so the returned text overwrites this sticker through addText instead of adding a new
     * one.
     */
    private void textEdit() {
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            String text = ((TextSticker) sticker).getText();
            stickerView.setTextReplacable(true);
            Intent intent = new Intent(TextEditorActivity.this, TextInputActivity.class);
            intent.putExtra("inputText", text);
            intent.putExtra("editText", true);
            startActivityForResult(intent, 111);

        } else {
            stickerView.startAnimation(shakeEdit());
            statusView.setStatus(Status.ERROR);
        }
    }

    /**
     * Moves the sticker to the top of the stack, position count - 1. A stack position of -1 means
     * it was not found, and nothing is moved.
     */
    public void bringToFront(Sticker sticker) {
        int pos = stickerView.getStickerStackPosition(sticker);
        if (pos != -1)
            stickerView.sendToLayer(pos, stickerView.getStickerCount() - 1);
    }

    /**
     * Saves the sticker view as a PNG and returns the path it reports. On success an indefinite
     * Snackbar offers to open the file. An empty or null path shows a message instead.
     */
    private String saveWork() {
        // The name argument is the app name with spaces removed.
        String path = stickerView.save(getString(R.string.app_name).replace(" ", ""),
                Bitmap.CompressFormat.PNG);
        if (!TextUtils.isEmpty(path)) {
            final String finalPath = "file://" + path;
            Snackbar snackbar = Snackbar.make(findViewById(R.id.layout_main), "saved in " + path, Snackbar.LENGTH_INDEFINITE)
                    .setAction("View", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivityContext(),
                                    ImageDetailActivity.class);
                            intent.putExtra("ImgUrl", finalPath);
                            startActivity(intent);
                        }
                    });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        } else
            showMessage("the file is null");
        return path;
    }

    private void confirmSaveWork() {
        // Saving happens only after the user confirms (result 1).
        SmartAdAlert.confirm(TextEditorActivity.this, "Did you finish work? Save now?", true, new SmartAdAlert.SmartAdAlertListener() {
            @Override
            public void result(int result) {
                if (result == 1)
                    saveWork();
            }
        });
    }

    /**
     * Applies a colour filter with the given blend mode to the current image sticker, then
     * replaces and redraws it. Text stickers shake the view and set the error status.
     */
    private void setShapeColor(int color, PorterDuff.Mode porterMode) {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof DrawableSticker) {
                ((DrawableSticker) modifiedSticker).setColorFilter(color, porterMode);
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    private void setTextColor(int color) {
        // The default is updated even with no sticker present, so the next plain text sticker
        // starts in this colour.
        defaultTextColor = color;
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                ((TextSticker) modifiedSticker).setTextShader(null);
                ((TextSticker) modifiedSticker).setTextColor(color);
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Opens the font dialog for the current text sticker and records it in modifiedSticker.
     * setTextFont applies the chosen font to that sticker after the dialog returns. The font
     * folder is given both as a fragment argument and through a setter.
     */
    private void openFontPicker(String fontDirectory) {
        if (stickerView.getStickerCount() > 0) {
            Sticker sticker = stickerView.getCurrentSticker();
            modifiedSticker = sticker;
            if (sticker instanceof TextSticker) {
                String displayedText = ((TextSticker) modifiedSticker).getText();
                if (displayedText != null && displayedText.length() > 0) {
                    // The preview text is capped at 20 characters. "The quick brown fox jumps"
                    // (25) becomes "The quick brown fox ". Empty text falls back to a fixed sample
                    // string.
                    int fontLength = 20;
                    if (displayedText.length() > fontLength)
                        displayedText = displayedText.substring(0, fontLength);
                } else
                    displayedText = "Alex Rivers";
                FontPickerDialog dialog = new FontPickerDialog();
                Bundle args = new Bundle();
                args.putString(FontPickerDialog.FONTS_DIR, fontDirectory);
                dialog.setArguments(args);
                dialog.setFontDisplayText(displayedText);
                dialog.setFontsDirectory(fontDirectory);
                dialog.setOnFontClickListener(new FontPickerDialog.FontPickerDialogListener() {
                    @Override
                    public void onFontSelected(@NonNull String assetPath) {
                        setTextFont(assetPath);
                    }
                });
                dialog.show(getSupportFragmentManager(), "fontPicker");
            } else
                statusView.setStatus(Status.ERROR);
        }
    }

    /**
     * Uses the sticker saved by openFontPicker, not the current one. If another setter has already
     * set modifiedSticker to null, the font is not applied and the error status appears.
     */
    private void setTextFont(String assetPath) {
        if (modifiedSticker != null && modifiedSticker instanceof TextSticker) {
            // The chosen font also becomes the default for later text stickers.
            defaultTextFont = Typeface.createFromAsset(getAssets(), assetPath);
            ((TextSticker) modifiedSticker).setTypeface(defaultTextFont).resizeText();
            stickerView.replace(modifiedSticker);
            stickerView.invalidate();
            modifiedSticker = null;

        } else {
            stickerView.startAnimation(shakeEdit());
            statusView.setStatus(Status.ERROR);
        }
    }

    /**
     * Adds a new text sticker, unless textEdit set the replace flag. In that case the current text
     * sticker's text is overwritten and refitted, and the flag is cleared so later text is added
     * as new stickers.
     */
    private void addText(String text) {
        if (!stickerView.isTextReplacable())
            addTextSticker(text);
        else {
            if (stickerView.getStickerCount() > 0) {
                modifiedSticker = stickerView.getCurrentSticker();
                if (modifiedSticker instanceof TextSticker) {
                    ((TextSticker) modifiedSticker).setText(text, false).resizeText();
                    stickerView.replace(modifiedSticker);
                    stickerView.setTextReplacable(false);
                    stickerView.invalidate();
                    modifiedSticker = null;
                } else {
                    stickerView.startAnimation(shakeEdit());
                    statusView.setStatus(Status.ERROR);
                }
            }
        }
    }

    private void addTextSticker(String text) {
        // Text over 20 characters switches the shared default font back to the Gabriola asset.
        // That font then stays the default for later stickers until a font is picked again.
        if (text.length() > 20)
            defaultTextFont = Typeface.createFromAsset(getAssets(), "fonts/english/GABRIOLA.TTF");
        // New stickers take the default colour and font, centred, and are sized to their text
        // before they are added.
        TextSticker sticker = new TextSticker(this);
        sticker.setText(text, true);
        sticker.setTextColor(defaultTextColor);
        sticker.setTypeface(defaultTextFont);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }

    /**
     * The style for text given through the starting intent: white fill with a red outline of width
     * 6, in the default font, centred.
     */
    private void addTextSticker(String text, int position) {
        if (text.length() > 20)
            defaultTextFont = Typeface.createFromAsset(getAssets(), "fonts/english/GABRIOLA.TTF");
        TextSticker sticker = new TextSticker(this);
        sticker.setText(text, true);
        sticker.setTextColor(Color.WHITE);
        sticker.setTypeface(defaultTextFont);
        sticker.setTextStroke(Color.RED, 6);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The image picker gets the permission result, so a camera or gallery request it started
        // can go on once permission is granted.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the image picker first, so its camera, gallery and crop results are
        // handled there. The request codes below are this activity's own.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);

        // Results that are not OK skip the switch. A cancelled text screen (111) also clears the
        // replace flag, so an abandoned edit does not make the next addition overwrite a sticker.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    String imageUri = "assets://" + data.getStringExtra("ImageNam");
                    ImageLoader.getInstance().loadImage(imageUri, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            cakeImageView.setImageBitmap(loadedImage);
                            if (inputBitmap != null) {
                                inputBitmap.recycle();
                                inputBitmap = null;
                            }
                            if (modifiedBitmap != null) {
                                modifiedBitmap.recycle();
                                modifiedBitmap = null;

                            }
                            inputBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
                            modifiedBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            initControlsView(0);
                        }
                    });
                    // The colour or gradient background is cleared at once, before the template
                    // finishes loading.
                    findViewById(R.id.cakeLinearLayout).setBackgroundDrawable(null);

                    break;
                case 21:
                    addText(data.getStringExtra("inputText"));
                    break;
                case 22:
                    // Stickers made by the user arrive as image bytes under the same ImageNam key
                    // and are decoded into a drawable. Built-in ones arrive as an asset name.
                    if (data.getBooleanExtra("isCustom", false)) {
                        byte[] imgByte = data.getByteArrayExtra("ImageNam");
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                        stickerView.addSticker(new DrawableSticker(bitmapDrawable));
                    } else {
                        String imageName = data.getStringExtra("ImageNam");
                        stickerView.addStickerFromAssets(imageName);
                    }


                    break;
                case 111:
                    addText(data.getStringExtra("inputText"));
                    break;
            }
        } else if (requestCode == 111)
            stickerView.setTextReplacable(false);
    }


    /**
     * The slider's tag holds the colour target set by openColorPicker, so one listener serves all
     * eight colour targets.
     */
    public GradientColorSlider.OnColorSelectedListener onColorSelectedListener = new GradientColorSlider.OnColorSelectedListener() {
        @Override
        public void onColorChanged(View v, int position, int color) {
            int dialogId = (int) v.getTag();
            setColors(color, dialogId);
        }
    };

    /**
     * The gradient id comes from the tapped template's tag. The photo is cleared so the gradient
     * set on the background layout shows.
     */
    View.OnClickListener onGradientClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int gradientId = (int) v.getTag();
            cakeImageView.setImageDrawable(null);
            WebGradientDrawable gradientDrawable = Gradients.getWebGradientDrawable(gradientId);
            findViewById(R.id.cakeLinearLayout).setBackgroundDrawable(gradientDrawable);
        }
    };

    @Override
    public void onColorSelected(int dialogId, int color) {
        setColors(color, dialogId);
    }

    /**
     * Sends a colour to its target by id: 0 text, 1 shadow, 2 text stroke, 3 rectangle background,
     * 4 sticker tint (MULTIPLY), 5 sticker overlay (SRC_ATOP), 6 rectangle stroke, 7 canvas
     * background.
     */
    private void setColors(int color, int dialogId) {
        switch (dialogId) {
            case 0:
                setTextColor(color);
                break;
            case 1:
                defaultShadowColor = color;
                shadow.setShadowColor(color);
                setShadow();
                break;
            case 2:
                defaultStrokeColor = color;
                // Keeps the last slider width, so changing the colour does not change the outline
                // thickness.
                setTextStroke(color, strokeWidth);
                break;
            case 3:
                // Ids 3 and 6 change the shared rectangle taken from the last selected text
                // sticker, then push it onto the current sticker.
                modifiedRectangleDrawable.setBackgroundColor(color);
                setRectangleDrawable();
                break;
            case 4:
                setShapeColor(color, PorterDuff.Mode.MULTIPLY);
                break;
            case 5:
                setShapeColor(color, PorterDuff.Mode.SRC_ATOP);
                break;
            case 6:
                modifiedRectangleDrawable.setStrokeColor(color);
                setRectangleDrawable();
                break;
            case 7:
                findViewById(R.id.cakeLinearLayout).setBackgroundColor(color);
                break;
        }
    }

    /**
     * Closing the dialog without a choice needs no action; the colour panel stays as it was.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * The target id is stored in the slider's tag, where both the slider listener and the preset
     * dialog read it.
     */
    private void openColorPicker(int action) {
        gradientColorSlider.setTag(action);
        colorLayoutVisibility(true);


    }


    public void onColorLayoutClick(View v) {
        switch (v.getId()) {
            case R.id.ivColorDone:
                colorLayoutVisibility(false);
                break;
            case R.id.ivMoreColor:
                // The preset dialog takes the same target id, so its result reaches
                // onColorSelected and then the same setColors case.
                ColorPickerDialog.newBuilder()
                        .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                        .setDialogId((int) gradientColorSlider.getTag())
                        .setAllowCustom(true)
                        .setShowAlphaSlider(true)
                        .show(TextEditorActivity.this);
                break;
        }
    }

    /**
     * Showing the colour panel hides the option strip, and hiding it brings the strip back.
     */
    private void colorLayoutVisibility(boolean isVisible) {
        RelativeLayout colorSliderLayout = findViewById(R.id.colorSliderLayout);
        if (isVisible) {
            colorSliderLayout.setVisibility(View.VISIBLE);
            controlsHSMV.setVisibility(View.GONE);
        } else {
            colorSliderLayout.setVisibility(View.GONE);
            controlsHSMV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing the slider panel hides the option strip, and hiding it brings the strip back.
     */
    private void rangeLayoutVisibility(boolean isVisible) {
        LinearLayout rangeSliderLayout = findViewById(R.id.rangeSliderLayout);
        if (isVisible) {
            rangeSliderLayout.setVisibility(View.VISIBLE);
            controlsHSMV.setVisibility(View.GONE);
        } else {
            rangeSliderLayout.setVisibility(View.GONE);
            controlsHSMV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Done and close behave the same. Each slider change was applied as it happened, so there is
     * nothing to commit or undo.
     */
    public void onRangeValueDone(View v) {
        switch (v.getId()) {
            case R.id.doneRange:
                rangeSeekBarAction = -1;
                // The step goes back to 1 because the blur slider sets it to 5, and the other
                // sliders do not set a step of their own.
                rangeSeekBarView.setStepValue(1);
                findViewById(R.id.rangeSliderLayout).setVisibility(View.GONE);
                controlsHSMV.setVisibility(View.VISIBLE);
                break;
            case R.id.closeRange:
                rangeSeekBarAction = -1;
                rangeSeekBarView.setStepValue(1);
                findViewById(R.id.rangeSliderLayout).setVisibility(View.GONE);
                controlsHSMV.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resyncs the open slider to the sticker that was just clicked. It reads the shared rectangle,
     * shadow or sticker, which onStickerClicked has already pointed at that sticker.
     */
    private void setRangeSliderValue() {
        switch (rangeSeekBarAction) {
            case 0:
                rangeSeekBarView.setValue(Color.alpha(modifiedRectangleDrawable.getBackgroundColor()));
                break;
            case 1:
                // This rebuilds the width range around the newly clicked sticker's rectangle,
                // using the same half-to-one-and-a-half rule as initRectangleRangeBar. For a
                // width of 80 the range is 40..120.
                rangeSeekBarView.setMinValue((modifiedRectangleDrawable.getWidth() - modifiedRectangleDrawable.getWidth() / 2));
                rangeSeekBarView.setMaxValue(modifiedRectangleDrawable.getWidth() + modifiedRectangleDrawable.getWidth() / 2);
                rangeSeekBarView.setValue(modifiedRectangleDrawable.getWidth());
                break;
            case 2:
                rangeSeekBarView.setMinValue((modifiedRectangleDrawable.getHeight() - modifiedRectangleDrawable.getHeight() / 2));
                rangeSeekBarView.setMaxValue(modifiedRectangleDrawable.getHeight() + modifiedRectangleDrawable.getHeight() / 2);
                rangeSeekBarView.setValue(modifiedRectangleDrawable.getHeight());
                break;
            case 3:
                rangeSeekBarView.setValue(modifiedRectangleDrawable.getRadius());
                break;
            case 4:
                rangeSeekBarView.setValue(modifiedRectangleDrawable.getStrokeWidth());
                break;
            case 5:
                // Reads the sticker that onStickerClicked just stored in modifiedSticker.
                rangeSeekBarView.setValue(modifiedSticker.getAlpha());
                break;
            case 6:
                if (modifiedSticker instanceof TextSticker)
                    rangeSeekBarView.setValue((int) (((TextSticker) modifiedSticker).getLineSpacingExtra()));
                break;
            case 7:
                if (modifiedSticker instanceof TextSticker)
                    rangeSeekBarView.setValue((int) (((TextSticker) modifiedSticker).getStrokeWidth()));
                break;
            case 8:
                rangeSeekBarView.setValue((int) shadow.getShadowRadius());
                break;
            case 9:
                rangeSeekBarView.setValue((int) shadow.getShadowDx());
                break;
            case 10:
                rangeSeekBarView.setValue((int) shadow.getShadowDy());
                break;
        }
    }

    /**
     * Hides the colour, range and gradient panels and clears the slider action, so no stale
     * setRangeSliderValue resync happens afterwards.
     */
    public void hideLayouts() {
        int layouts[] = {R.id.colorSliderLayout, R.id.rangeSliderLayout, R.id.gradientLayout};
        rangeSeekBarAction = -1;
        for (int i = 0; i < layouts.length; i++)
            findViewById(layouts[i]).setVisibility(View.GONE);
    }

    /**
     * Loads one option set into the strip, binds that set's click listener, then shows the strip
     * scrolled to its start. The codes are 0 background settings, 1 text, 2 sticker, 3 background
     * source, 4 text background and 5 text shadow.
     */
    private void initControlsView(int position) {
        controlsHSMV.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                controlsHSMV.addItems(MenuManager.getBackgroundMenuItems());
                controlsHSMV.setOnHSMenuClickListener(bgSettingHSMV);
                break;
            case 1:
                controlsHSMV.addItems(MenuManager.getTextMenuItems());
                controlsHSMV.setOnHSMenuClickListener(textHSMV);
                break;
            case 2:
                controlsHSMV.addItems(MenuManager.getStickerMenuItems());
                controlsHSMV.setOnHSMenuClickListener(stickerHSMV);
                break;
            case 3:
                controlsHSMV.addItems(MenuManager.getBackgroundMenu());
                controlsHSMV.setOnHSMenuClickListener(bgHSMV);
                break;
            case 4:
                controlsHSMV.addItems(MenuManager.getTextBackgroundMenu());
                controlsHSMV.setOnHSMenuClickListener(textBgHSMV);
                break;
            case 5:
                controlsHSMV.addItems(MenuManager.getTextShadowMenu());
                controlsHSMV.setOnHSMenuClickListener(textShadowHSMV);
                break;
        }
        controlsHSMV.showItems();
        controlsHSMV.moveToPosition(0);
    }

    /**
     * Each listener only passes the tapped position to its handler, whose switch must follow the
     * item order of the matching MenuManager list.
     */
    private OnHSMenuClickListener bgHSMV = new OnHSMenuClickListener() {
        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            bgMenuClick(position);
        }
    };
    private OnHSMenuClickListener bgSettingHSMV = new OnHSMenuClickListener() {
        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            bgOperationClick(position);
        }
    };
    private OnHSMenuClickListener textHSMV = new OnHSMenuClickListener() {
        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            textOperationClick(position);
        }
    };
    private OnHSMenuClickListener stickerHSMV = new OnHSMenuClickListener() {
        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            stickerOperationClick(position);
        }
    };
    private OnHSMenuClickListener textBgHSMV = new OnHSMenuClickListener() {
        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            textBgOperationClick(position);
        }
    };
    private OnHSMenuClickListener textShadowHSMV = new OnHSMenuClickListener() {
        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            textShadowOperationClick(position);
        }
    };


    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of closing the screen right away.
        showAppExitDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The two bitmap copies are recycled when the activity is destroyed.
        if (inputBitmap != null) {
            inputBitmap.recycle();
            inputBitmap = null;
        }
        if (modifiedBitmap != null) {
            modifiedBitmap.recycle();
            modifiedBitmap = null;
        }
    }
}
