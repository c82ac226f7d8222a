// Stand-in for the Google Mobile Ads SDK: a banner view that shows a placeholder banner for test ids.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (adUnitId.startsWith("ca-app-pub-3940256099942544/")) {
                    float density = getResources().getDisplayMetrics().density;
                    TextView banner = new TextView(getContext());
                    banner.setText("Test Ad banner");
                    banner.setTextColor(Color.WHITE);
                    banner.setBackgroundColor(Color.rgb(63, 81, 181));
                    banner.setGravity(Gravity.CENTER);
                    addView(banner, new LayoutParams((int) (adSize.getWidth() * density),
                            (int) (adSize.getHeight() * density), Gravity.CENTER));
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
                }
            }
        });
    }

    public void resume() {
        // A placeholder banner has no refresh to resume.
    }

    public void pause() {
        // A placeholder banner has no refresh to pause.
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
