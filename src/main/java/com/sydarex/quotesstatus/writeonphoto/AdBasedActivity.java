/*
 * Base screen for ad-supported activities: it ties a banner helper to the activity's resume, pause
 * and destroy, and passes the activity to the shared interstitial manager each time the screen is
 * created.
 */
package com.sydarex.quotesstatus.writeonphoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AdBasedActivity extends BaseActivity {


    protected AdBannerManager adBannerManager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because it needs the activity instance; the resume, pause and destroy
        // handlers below assume it is already set.
        adBannerManager = new AdBannerManager(this);
        AdInterstitialManager.getInstance().manageInterstitial(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        adBannerManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adBannerManager.pause();
    }

    @Override
    protected void onDestroy() {
        adBannerManager.destroy();
        super.onDestroy();
    }


    @Override
    protected void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://privacy.example/privacy-policy"));
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
