package com.sydarex.quotesstatus.writeonphoto;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Holds at most one banner per activity. resume, pause and destroy do nothing until showBanner has
 * put a banner in place, because every AdBasedActivity calls them whether it shows one or not.
 */
public class AdBannerManager {

    private final Activity mActivity;
    private AdView adView;


    public AdBannerManager(Activity activity) {
        this.mActivity = activity;
    }


    /**
     * Replaces whatever the container holds with a standard banner for adUnitId and loads it.
     */
    public void showBanner(LinearLayout container, String adUnitId) {
        adView = new AdView(mActivity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                showLogMessage(adError.toString());
            }
        });

        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }


    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }


    private void showLogMessage(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }
}
