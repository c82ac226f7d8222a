package com.sydarex.quotesstatus.writeonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    private static final String LIFE_2 = "The road bends, but it never forgets where it is going.";
    private final File saved = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WriteonPhoto");
    private final Application app = RuntimeEnvironment.getApplication();
    private MenuActivity menu;

    @Before
    public void openMenuFromLauncher() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
        menu = open(MenuActivity.class, launch);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private IntentForResult tap(int button, Class<?> screen, int requestCode) {
        menu.findViewById(button).performClick();
        idle();
        IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static CheckBox mark(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.cbFavourite);
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void answerYes(String question) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Intent editorIntent(IntentForResult request, Activity screen) {
        assertTrue(screen.isFinishing());
        return editorIntent(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Hands a result to the menu and gives the Editor intent it starts. */
    private Intent editorIntent(Intent request, int resultCode, Intent data) {
        shadowOf(menu).receiveResult(request, resultCode, data);
        idle();
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(TextEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(editor.getStringExtra("imageUri") != null, editor.getBooleanExtra("isImageSelected", false));
        return editor;
    }

    private static TextEditorActivity assertEditorShows(Intent editor, String text) throws Exception {
        TextEditorActivity activity = open(TextEditorActivity.class, editor);
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        if (text != null) {
            assertEquals(text, ((TextSticker) stickers.getCurrentSticker()).getText());
        }
        if (editor.getStringExtra("imageUri") != null) {
            ImageView background = activity.findViewById(R.id.cakeImageView);
            waitFor(() -> background.getDrawable() instanceof BitmapDrawable);
        }
        return activity;
    }

    @Test
    public void startShowsMenuButtonsAndNativeAdWithMissingAssetsHidden() throws Exception {
        assertTrue(app instanceof WriteOnPhotoApplication);
        assertEquals("Write", ((Button) menu.findViewById(R.id.write_poetry)).getText().toString());
        assertEquals("Privacy Policy", ((Button) menu.findViewById(R.id.app_settings)).getText().toString());
        NativeAdView ad = (NativeAdView) ((ViewGroup) menu.findViewById(R.id.adLayout)).getChildAt(0);
        assertEquals("Test Ad: placeholder headline", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals("This is a placeholder native ad.", ((TextView) ad.getBodyView()).getText().toString());
        assertEquals("Open", ((Button) ad.getCallToActionView()).getText().toString());
        for (View shown : new View[]{ad.getHeadlineView(), ad.getBodyView(), ad.getCallToActionView()}) {
            assertEquals(View.VISIBLE, shown.getVisibility());
        }
        for (View hidden : new View[]{ad.getIconView(), ad.getStoreView(), ad.getStarRatingView()}) {
            assertEquals(View.GONE, hidden.getVisibility());
        }
        assertEquals(View.INVISIBLE, ad.getPriceView().getVisibility());
    }

    @Test
    public void writeRefusesEmptyTextThenOpensEditorWithTypedText() throws Exception {
        IntentForResult request = tap(R.id.write_poetry, TextInputActivity.class, 21);
        TextInputActivity input = open(TextInputActivity.class, request.intent);
        input.findViewById(R.id.doneBtn).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        ((TextView) input.findViewById(R.id.etInput)).setText("Hello world");
        input.findViewById(R.id.doneBtn).performClick();
        Intent editor = editorIntent(request, input);
        assertEquals("Hello world", editor.getStringExtra("inputText"));
        assertTrue(editor.getBooleanExtra("isTextSelected", false));
        assertNull(editor.getStringExtra("imageUri"));
        View canvas = assertEditorShows(editor, "Hello world").findViewById(R.id.cakeLinearLayout);
        assertEquals(Color.WHITE, ((ColorDrawable) canvas.getBackground()).getColor());
    }

    @Test
    public void selectImageFromGalleryOpensEditorWithPickedImage() throws Exception {
        menu.findViewById(R.id.select_image).performClick();
        idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"Camera", "Gallery"}, shadowOf(chooser).getItems());
        shadowOf(chooser).clickOnItem(1);
        IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri picked = Uri.fromFile(png(new File(menu.getCacheDir(), "picked.png")));
        Intent editor = editorIntent(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), editor.getStringExtra("imageUri"));
        assertFalse(editor.getBooleanExtra("isTextSelected", false));
        assertEditorShows(editor, null);
    }

    @Test
    public void selectBackgroundOpensEditorWithChosenBundledImage() throws Exception {
        IntentForResult request = tap(R.id.select_background, ThumbnailActivity.class, 20);
        assertEquals("bg", request.intent.getStringExtra("folder_name"));
        ThumbnailActivity thumbnails = open(ThumbnailActivity.class, request.intent);
        GridView grid = thumbnails.findViewById(R.id.gvThumbnails);
        assertEquals(3, grid.getCount());
        waitFor(() -> ((ImageView) grid.getChildAt(2)).getDrawable() != null);
        tapItem(grid, 1);
        assertEquals("bg/green.png", shadowOf(thumbnails).getResultIntent().getStringExtra("ImageNam"));
        Intent editor = editorIntent(request, thumbnails);
        assertEquals("assets://bg/green.png", editor.getStringExtra("imageUri"));
        assertEditorShows(editor, null);
    }

    @Test
    public void quotesOpenEditorWithTappedLineAndItsBackground() throws Exception {
        IntentForResult request = tap(R.id.select_poetry, PoetryActivity.class, 21);
        assertEquals(0, request.intent.getIntExtra("contents", -1));
        PoetryActivity poetry = open(PoetryActivity.class, request.intent);
        ListView list = poetry.findViewById(R.id.lvContent);
        assertEquals(List.of("Friendship", "Life"), List.of(list.getItemAtPosition(0), list.getItemAtPosition(1)));
        assertEquals("Quotes", poetry.getSupportActionBar().getTitle());
        tapItem(list, 1);
        assertEquals("Life", poetry.getSupportActionBar().getTitle());
        waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.ivBackground)).getDrawable() != null);
        tapItem(list, 1);
        Intent editor = editorIntent(request, poetry);
        assertEquals(LIFE_2, editor.getStringExtra("inputText"));
        assertTrue(editor.getBooleanExtra("isTextSelected", false));
        assertEquals("assets://bg/green.png", editor.getStringExtra("imageUri"));
        assertEditorShows(editor, LIFE_2);
    }

    @Test
    public void authorsListTheAuthorFiles() throws Exception {
        IntentForResult request = tap(R.id.author_poetry, PoetryActivity.class, 21);
        assertEquals(1, request.intent.getIntExtra("contents", -1));
        PoetryActivity poetry = open(PoetryActivity.class, request.intent);
        ListView list = poetry.findViewById(R.id.lvContent);
        assertEquals(List.of("AlexRivers", "MayaStone"), List.of(list.getItemAtPosition(0), list.getItemAtPosition(1)));
        assertEquals("Authors", poetry.getSupportActionBar().getTitle());
        tapItem(list, 1);
        assertEquals("Be the calm the storm forgot to bring.", ((PoetryItem) list.getItemAtPosition(0)).getPoetry());
    }

    @Test
    public void favouritesOpenEditorWithTappedFavourite() throws Exception {
        new DatabaseHandler(app).addData(new PoetryItem(LIFE_2, 2, "quotes/Life.txt"));
        IntentForResult request = tap(R.id.favourite_poetry, FavouritePoetryActivity.class, 21);
        assertEquals("Favourite Quotes", request.intent.getStringExtra("title"));
        FavouritePoetryActivity favourites = open(FavouritePoetryActivity.class, request.intent);
        assertEquals(View.GONE, favourites.findViewById(R.id.notifyTextView).getVisibility());
        ListView list = favourites.findViewById(R.id.lvContent);
        assertEquals(1, list.getCount());
        tapItem(list, 0);
        Intent editor = editorIntent(request, favourites);
        assertEquals(LIFE_2, editor.getStringExtra("inputText"));
        assertEquals("assets://bg/blue.png", editor.getStringExtra("imageUri"));
        assertEditorShows(editor, LIFE_2);
    }

    @Test
    public void albumOpensSavedPictureAndRefreshesAfterItsDeletion() throws Exception {
        File picture = png(new File(saved, "work.png"));
        menu.findViewById(R.id.my_album).performClick();
        Intent albumIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), albumIntent.getComponent().getClassName());
        WorkActivity album = open(WorkActivity.class, albumIntent);
        GridView grid = album.findViewById(R.id.gvWork);
        assertEquals(1, grid.getCount());
        assertEquals(View.GONE, album.findViewById(R.id.tvNoWork).getVisibility());
        waitFor(() -> ((ImageView) grid.getChildAt(0)).getDrawable() != null);
        tapItem(grid, 0);
        IntentForResult request = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(30, request.requestCode);
        assertEquals(ImageDetailActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("file://" + picture.getAbsolutePath(), request.intent.getStringExtra("ImgUrl"));
        assertTrue(request.intent.getBooleanExtra("isWork", false));
        ImageDetailActivity detail = open(ImageDetailActivity.class, request.intent);
        assertEquals(View.GONE, detail.findViewById(R.id.doneBtn).getVisibility());
        detail.findViewById(R.id.deleteBtn).performClick();
        answerYes("Are you sure you want to delete?");
        assertFalse(picture.exists());
        assertTrue(detail.isFinishing());
        shadowOf(album).receiveResult(request.intent, shadowOf(detail).getResultCode(), null);
        idle();
        assertEquals(0, grid.getCount());
        assertEquals(View.VISIBLE, album.findViewById(R.id.tvNoWork).getVisibility());
    }

    @Test
    public void shareRateAndPrivacySendTheirIntents() {
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        menu.findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
        menu.findViewById(R.id.like_app).performClick();
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());
        menu.findViewById(R.id.app_settings).performClick();
        Intent privacy = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy.example/privacy-policy", privacy.getDataString());
    }

    @Test
    public void backOnMenuAsksThenExits() {
        pressBack(menu);
        assertFalse(menu.isFinishing());
        answerYes("Do you want to exit?");
        assertTrue(menu.isFinishing());
    }

    @Test
    public void refusedPermissionOpensNothingAndTellsTheUser() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.findViewById(R.id.write_poetry).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        shadowOf(menu).clearNextStartedActivities();
        menu.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("Permission is needed to continue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureScreenShowsPictureAndBannerAndHandlesDoneShareAndBack() throws Exception {
        File picture = png(new File(saved, "fresh.png"));
        String url = "file://" + picture.getAbsolutePath();
        ImageDetailActivity detail = open(ImageDetailActivity.class,
                new Intent(app, ImageDetailActivity.class).putExtra("ImgUrl", url));
        ImageView image = detail.findViewById(R.id.mainImageView);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        AdView banner = (AdView) ((ViewGroup) detail.findViewById(R.id.adLayout)).getChildAt(0);
        assertEquals(1, banner.getChildCount());
        detail.findViewById(R.id.doneBtn).performClick();
        Intent done = shadowOf(detail).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), done.getComponent().getClassName());
        assertTrue((done.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        detail.findViewById(R.id.shareBtn).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse(url), share.getParcelableExtra(Intent.EXTRA_STREAM));
        pressBack(detail);
        assertTrue(picture.exists());
        answerYes("Are you sure you want to edit again?");
        assertFalse(picture.exists());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void favouriteMarksAreStoredNumberedFromOneAndClearedOnFavourites() throws Exception {
        PoetryActivity poetry = open(PoetryActivity.class, tap(R.id.select_poetry, PoetryActivity.class, 21).intent);
        ListView list = poetry.findViewById(R.id.lvContent);
        tapItem(list, 1);
        mark(list, 1).performClick();
        DatabaseHandler db = new DatabaseHandler(app);
        assertEquals(List.of(2), db.getFavouriteItemsLineNo("quotes/Life.txt"));
        pressBack(poetry);
        tapItem(list, 1);
        PoetryItem first = (PoetryItem) list.getItemAtPosition(0);
        assertEquals(1, first.getLineNo());
        assertFalse(mark(list, 0).isChecked());
        assertTrue(mark(list, 1).isChecked());
        FavouritePoetryActivity favourites = open(FavouritePoetryActivity.class,
                tap(R.id.favourite_poetry, FavouritePoetryActivity.class, 21).intent);
        ListView rows = favourites.findViewById(R.id.lvContent);
        assertEquals(LIFE_2, ((PoetryItem) rows.getItemAtPosition(0)).getPoetry());
        mark(rows, 0).performClick();
        idle();
        assertEquals(0, rows.getCount());
        assertTrue(db.getAllFavouriteItems().isEmpty());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.notifyTextView).getVisibility());
    }
}
