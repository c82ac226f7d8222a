/*
 * Loads and shows full-screen interstitial ads through one lazily created shared instance. init
 * sets the test device list and starts the Mobile Ads SDK, and initAdUnitIds supplies the pool of
 * ad unit ids and arms the counter so the first load attempt goes ahead. manageInterstitial runs
 * on each screen creation: it shows a ready ad, or else calls loadInterstitial, which requests an
 * ad only when the shared counter sits at its threshold and otherwise advances the counter.
 * showInterstitial shows on demand without loading, and reports the outcome once through a
 * single-use listener.
 */
package com.sydarex.quotesstatus.writeonphoto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class AdInterstitialManager {

    public static final String INTERSTITIAL_TEST_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String INTERSTITIAL_VIDEO_TEST_ID = "ca-app-pub-3940256099942544/8691691433";


    //Interstitial Ad
    private InterstitialAd mInterstitialAd;
    private String[] mAdUnitIds;

    //Ad counter
    private final int interstitialCounter = 2;
    /**
     * Shared by all instances and kept between 0 and the threshold of 2; onAdLoaded sets it to 0,
     * and the clamp in loadInterstitial holds it at 2.
     */
    private static int adCounter;

    private AdInterstitialListener adInterstitialListener;


    /**
     * Created on the first getInstance call and reused afterwards, so the ad, unit ids and
     * listener live in one place.
     */
    private static AdInterstitialManager adInterstitialManager;

    public static AdInterstitialManager getInstance() {
        if (adInterstitialManager == null) {
            adInterstitialManager = new AdInterstitialManager();

        }
        return adInterstitialManager;
    }


    public AdInterstitialManager() {

    }


    public interface AdInterstitialListener {
        void response(String msg);
    }


    public static void init(Application application) {
        init(application, "ABCDEF012345", false);
    }


    public static void init(Application application, String testDevice) {
         init(application, testDevice, false);
    }

    /**
     * The request configuration is applied before initializing, so the single test device id
     * covers every request made afterwards.
     */
    public static void init(Application application, String testDevice, boolean mediationTestSuite) {
        // Create a RequestConfiguration.Builder.
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(Arrays.asList(testDevice));
        MobileAds.setRequestConfiguration(builder.build());

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(application, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if (mediationTestSuite) {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                    }
                }
            }
        });
    }


    public void initAdUnitIds(String... adUnitIds) {
        this.mAdUnitIds = adUnitIds;
        // Starting at the threshold lets the very first loadInterstitial call send a request.
        adCounter = interstitialCounter;
    }


    private void loadInterstitial(final Context context) {

        // A request goes out only when the counter has reached the threshold and unit ids were
        // supplied; without initAdUnitIds, calls only advance the counter.
        if (adCounter == interstitialCounter && mAdUnitIds != null) {

            String adId;
            // With several ids, one is picked at random on each request; with three ids,
            // nextInt(3) gives an index from 0 to 2.
            if (mAdUnitIds.length > 1) {
                Random r = new Random();
                int index = r.nextInt(mAdUnitIds.length);
                adId = mAdUnitIds[index];
            } else {
                adId = mAdUnitIds[0];
            }


            showLogMessage(mAdUnitIds.length + "-" + adId);
            InterstitialAd.load(context, adId, getAdRequest(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    mInterstitialAd = interstitialAd;
                    // Resetting to 0 spaces out requests: after this ad is shown and dismissed,
                    // the counter must climb back to 2 before another request goes out.
                    adCounter = 0;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // The counter is left at the threshold, so the next loadInterstitial call
                    // retries at once.
                    super.onAdFailedToLoad(loadAdError);
                }
            });
        } else {
            adCounter++;
            if (adCounter > interstitialCounter) {
                adCounter = interstitialCounter;
            }
        }
    }


    /**
     * Trace after initAdUnitIds: the first call loads and the counter becomes 0. The second call
     * shows the ad, and dismissing it runs loadInterstitial, which raises the counter to 1. The
     * third call raises it to 2, and the fourth sends a new request.
     */
    public void manageInterstitial(final Activity activity) {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    mInterstitialAd = null; //remove after closed interstitial
                    loadInterstitial(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failed show clears the ad without reloading; the next call falls through
                    // to loadInterstitial.
                    mInterstitialAd = null;
                }
            });
            mInterstitialAd.show(activity);
        } else {
            loadInterstitial(activity);
        }
    }


    /**
     * Never loads an ad itself. Each outcome clears the listener after reporting, so a listener
     * hears at most one response.
     */
    public void showInterstitial(final Activity activity) {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    mInterstitialAd = null; //remove after closed interstitial
                    if (adInterstitialListener != null) {
                        adInterstitialListener.response("Dismissed full screen content");
                        adInterstitialListener = null;
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    mInterstitialAd = null;
                    if (adInterstitialListener != null) {
                        adInterstitialListener.response("Failed to show full screen content");
                        adInterstitialListener = null;
                    }
                }
            });
            mInterstitialAd.show(activity);
        } else {
            if (adInterstitialListener != null) {
                adInterstitialListener.response("Failed to load ad");
                adInterstitialListener = null;
            }
        }
    }


    /**
     * The listener must be stored before showing, because showInterstitial can report "Failed to
     * load ad" synchronously.
     */
    public void showInterstitialWithListener(final Activity activity, AdInterstitialListener adInterstitialListener) {
        setAdInterstitialListener(adInterstitialListener);
        showInterstitial(activity);
    }


    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    private void showLogMessage(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    public void setAdInterstitialListener(AdInterstitialListener adInterstitialListener) {
        this.adInterstitialListener = adInterstitialListener;
    }
}
