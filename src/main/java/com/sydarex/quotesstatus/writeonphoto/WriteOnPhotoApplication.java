package com.sydarex.quotesstatus.writeonphoto;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Process start: sets up the image loader and the ads once, before any screen opens.
 */
public class WriteOnPhotoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AdInterstitialManager.init(this);
        AdInterstitialManager.getInstance().initAdUnitIds(getString(R.string.admob_interstitial_id));
    }
}
