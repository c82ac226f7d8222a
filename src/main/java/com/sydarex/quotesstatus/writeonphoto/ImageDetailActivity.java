/*
 * Full-screen viewer for one saved image, passed as a URI string in the "ImgUrl" extra, with
 * buttons to finish, delete or share it and a banner ad. Universal Image Loader fetches the bitmap
 * asynchronously, and it is set on the image view only when loading completes. The "isWork" extra
 * switches between two modes. When it is true, the done button is hidden and back leaves normally.
 * When it is false, back asks for confirmation and deletes the image instead. Deleting removes the
 * file at the URI's path and returns RESULT_OK to the caller.
 */
package com.sydarex.quotesstatus.writeonphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageDetailActivity extends AdBasedActivity {

    private ImageView mainImageView;
    /**
     * Read once in onCreate; it controls both the done button's visibility and the back behaviour.
     */
    private boolean isWork;

    private String imgUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_detail);

        mainImageView = findViewById(R.id.mainImageView);

        isWork = getIntent().getBooleanExtra("isWork", false);
        if (isWork) {
            findViewById(R.id.doneBtn).setVisibility(View.GONE);
        }
        imgUrl = getIntent().getStringExtra("ImgUrl");

        // Only a completed load changes the view; failure and cancellation leave it as it was.
        ImageLoader.getInstance().loadImage(imgUrl, getDisplayImageOptions(true), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mainImageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        adBannerManager.showBanner(findViewById(R.id.adLayout), getString(R.string.admob_assets_banner_id));
    }

    public void onControlClick(View v) {
        handleUriExposedException();
        // Every button first calls handleUriExposedException before its own action.
        switch (v.getId()) {
            case R.id.doneBtn:
                Intent intent = new Intent(this, MenuActivity.class);
                // CLEAR_TOP brings back an existing MenuActivity and removes the screens above it
                // instead of stacking a new copy. "start" is passed as false.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("start", false);
                startActivity(intent);
                break;
            case R.id.deleteBtn:
                confirmDelete("Are you sure you want to delete?");
                break;

            case R.id.shareBtn: {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The same URI string that was loaded is shared as the stream, labelled as JPEG.
                share.setType("image/jpeg");

                // Add data to the intent, the receiving app will decide
                // what to do with it.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgUrl));
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());

                startActivity(Intent.createChooser(share, "via"));
                break;
            }

            default:
                break;
        }
    }

    /**
     * imageFromDb switches memory and disk caching on or off together. The launcher icon shows
     * while loading, for an empty URI and on failure. RGB_565 stores 2 bytes per pixel with no
     * alpha, against 4 for ARGB_8888, and EXIF orientation is applied.
     */
    public static DisplayImageOptions getDisplayImageOptions(boolean imageFromDb) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.mipmap.ic_launcher) // resource or
                // drawable
                .showImageOnFail(R.mipmap.ic_launcher) // resource or drawable
                .cacheInMemory(imageFromDb)
                .cacheOnDisk(imageFromDb)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * One prompt serves both the delete button and back; only the message differs.
     */
    private void confirmDelete(String message) {
        SmartAdAlert.confirm(this, message, true, new SmartAdAlert.SmartAdAlertListener() {
            @Override
            public void result(int resultCode) {
                if (resultCode == 1) // And you will receive here the "CONFIRM BUTTON" if clicked
                {
                    // The URI's path part is treated as a local file path. On success the caller
                    // gets RESULT_OK and the screen closes; otherwise a toast appears and the
                    // screen stays open.
                    if (new File(Uri.parse(imgUrl).getPath()).delete()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When isWork is false, back never leaves directly; only a confirmed and successful delete
        // closes the screen.
        if (!isWork) {
            confirmDelete("Are you sure you want to edit again?");
            return;
        }
        super.onBackPressed();
    }


}
