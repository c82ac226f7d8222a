/*
 * Home screen whose buttons either request storage permission, with a request code naming the
 * chosen action, or call shareAppUrl, promotionalAppView or openPrivacyPolicy. Once permission is
 * granted, onPermissionGranted maps the code to a screen: text input, image picker, album,
 * background thumbnails or quote lists. Screens started with code 20 (background) or 21 (text)
 * return a result, and onActivityResult turns it into a TextEditorActivity launch. A cropped image
 * from the picker opens the editor through its callback instead. The native ad started in onCreate
 * is destroyed in onDestroy.
 */
package com.sydarex.quotesstatus.writeonphoto;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;

public class MenuActivity extends BaseActivity {

    /**
     * One picker lives as long as the activity; it only works if permission and activity results
     * are forwarded to it, which the two overrides below do.
     */
    private ImagePicker imagePicker = new ImagePicker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdNativeManager.showNativeAd(this, findViewById(R.id.adLayout),
                getString(R.string.admob_native_id), false);
    }

    @Override
    protected void onDestroy() {
        // The native ad shown is kept as the container's tag; it is released with the screen.
        Object nativeAd = findViewById(R.id.adLayout).getTag();
        if (nativeAd instanceof NativeAd) {
            ((NativeAd) nativeAd).destroy();
        }
        super.onDestroy();
    }


    public void onButtonClicked(View v) {
        // Actions needing storage access continue in onPermissionGranted
        switch (v.getId()) {
            case R.id.write_poetry:
                // Codes 100 to 106 only record which action to resume after permission; each asks
                // for the same write storage permission.
                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 100);
                break;
            case R.id.select_image:
                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 101);
                break;
            case R.id.my_album:
                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
                break;
            case R.id.select_background:
                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 105);
                break;
            case R.id.select_poetry:
                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
                break;
            case R.id.author_poetry:
                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 104);
                break;
            case R.id.favourite_poetry:
                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 106);
                break;
            case R.id.share_app:
                shareAppUrl();
                break;
            case R.id.like_app:
                promotionalAppView();
                break;
            case R.id.app_settings:
                openPrivacyPolicy();
                break;
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Text input, the quote lists and favourites return under code 21, and the background
        // thumbnails under 20; the album is opened without expecting a result.
        switch (requestCode) {
            case 100:
                startActivityForResult(new Intent(getActivityContext(), TextInputActivity.class), 21);
                break;
            case 101:
                // The picked image comes back cropped to callback.onCropImage, which opens the
                // editor itself.
                imagePicker.startChooser(getActivityContext(), callback);
                break;
            case 102:
                startActivity(new Intent(this, WorkActivity.class));
                break;
            case 105:
                Intent intent = new Intent(getActivityContext(), ThumbnailActivity.class);
                intent.putExtra("folder_name", "bg");
                startActivityForResult(intent, 20);
                break;
            case 103:
                intent = new Intent(getActivityContext(), PoetryActivity.class);
                // "contents" 0 and 1 select what PoetryActivity shows; both return through code
                // 21.
                intent.putExtra("contents", 0);
                startActivityForResult(intent, 21);
                break;
            case 104:
                intent = new Intent(getActivityContext(), PoetryActivity.class);
                intent.putExtra("contents", 1);
                startActivityForResult(intent, 21);
                break;
            case 106:
                favouriteQuotesActivityCall(0);
                break;
        }
    }

    /**
     * Only i == 0 sets a title; any other value starts FavouritePoetryActivity without a "title"
     * extra.
     */
    private void favouriteQuotesActivityCall(int i) {
        Intent intent = new Intent(this, FavouritePoetryActivity.class);
        if (i == 0) {
            intent.putExtra("title", "Favourite Quotes");
        }
        startActivityForResult(intent, 21);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picker can resume the permission requests it makes itself.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri imageUri) {

        }

        @Override
        public void onCropImage(Uri image) {
            if (image != null) {
                Intent intent = new Intent(MenuActivity.this, TextEditorActivity.class);
                intent.putExtra("isImageSelected", true);
                intent.putExtra("imageUri", image.toString());
                startActivity(intent);
            }
        }

        @Override
        public void cropConfig(CropImage.ActivityBuilder builder) {
            // Single-touch cropping with no guidelines and a rectangular frame.
            builder.setMultiTouchEnabled(false)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setCropShape(CropImageView.CropShape.RECTANGLE);
        }

        @Override
        public void onPermissionDenied(int requestCode, String[] permissions,
                                       int[] grantResults) {
            super.onPermissionDenied(requestCode, permissions, grantResults);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first, including codes 20 and 21. The switch below acts
        // only on RESULT_OK, so a cancelled screen opens nothing.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, TextEditorActivity.class);
            switch (requestCode) {
                case 20:
                    String imageUri = "assets://" + data.getStringExtra("ImageNam");
                    intent.putExtra("imageUri", imageUri);
                    intent.putExtra("isImageSelected", true);
                    startActivity(intent);
                    break;
                case 21:
                    intent.putExtra("inputText", data.getStringExtra("inputText"));
                    intent.putExtra("isTextSelected", true);
                    // Quote screens return their background under "bgUri", so the editor opens with
                    // both text and image already set. Write returns none, so the canvas starts
                    // white.
                    intent.putExtra("imageUri", data.getStringExtra("bgUri"));
                    intent.putExtra("isImageSelected", data.getStringExtra("bgUri") != null);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the exit dialog decides.
        showAppExitDialog();
    }
}
