/*
 * Requests a native ad and renders it into a caller-supplied container using views built entirely
 * in code. showNativeAd sets video to start muted and drops results that arrive after the activity
 * is gone. Before adding the new ad it releases the ad the container held before, which it tracks
 * through the container's tag, and it raises the container to a minimum height. populateNativeAd
 * builds a header row with the icon, headline, advertiser, price, store, rating and call-to-action
 * button, then a divider, a media area and a bottom body line. It registers each view with the
 * NativeAdView, fills or hides it from the ad's assets, and binds the ad last. dpToPx and pxToDp
 * convert sizes with the system display density.
 */
package com.sydarex.quotesstatus.writeonphoto;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdNativeManager {

    public static final String NATIVE_TEST_ID = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Height in dp that both the container and the ad background are forced to reach.
     */
    private static final int MIN_AD_HEIGHT = 300;
    /**
     * Height in dp of the header row that holds the icon, titles and button.
     */
    private static final int ICONDIMENSION = 70;


    public static void showNativeAd(final Activity mActivity, final ViewGroup nativeContainer, String adUnitId, final boolean isDark) {
        AdLoader.Builder builder = new AdLoader.Builder(mActivity, adUnitId);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // If this callback occurs after the activity is destroyed, you
                        // must call destroy and return or you may get a memory leak.
                        // Note `isDestroyed()` is a method on Activity.
                        showLogMessage(nativeAd.toString());
                        // isDestroyed exists only from API 17, so older devices rely on the
                        // finishing and configuration-change checks alone.
                        boolean isDestroyed = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            isDestroyed = mActivity.isDestroyed();
                        }
                        // An ad that will not be shown is destroyed here so its resources are
                        // released.
                        if (isDestroyed || mActivity.isFinishing() || mActivity.isChangingConfigurations()) {
                            nativeAd.destroy();
                            return;
                        }


                        //This line try to remove all ad already added, and releases the ad it showed
                        if (nativeContainer.getTag() instanceof NativeAd) {
                            ((NativeAd) nativeContainer.getTag()).destroy();
                        }
                        // Keeping the ad in the tag is what lets the next load find and destroy it
                        // before replacing the views.
                        nativeContainer.setTag(nativeAd);
                        nativeContainer.removeAllViews();
                        // An unmeasured container reports 0 and so always gets the minimum. At
                        // density 2.0 the minimum is 600 px, so a container measured at 400 px is
                        // set to 600; the addView below requests a layout that applies it.
                        int viewHeight = nativeContainer.getMeasuredHeight();
                        if(viewHeight < dpToPx(MIN_AD_HEIGHT)){
                            showLogMessage(viewHeight+" must be greater than or equal to "+dpToPx(MIN_AD_HEIGHT));
                            nativeContainer.getLayoutParams().height =  dpToPx(MIN_AD_HEIGHT);
                        }
                        nativeContainer.addView(populateNativeAd(mActivity, nativeAd, isDark));
                    }
                });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Handle the failure by logging, altering the UI, and so on.
                super.onAdFailedToLoad(adError);
                showLogMessage(adError.toString());
            }
        };

        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();
        adLoader.loadAd(getAdRequest());
    }


    /**
     * Builds the ad's view tree for the given theme: isDark picks black backgrounds with white
     * text and strokes, or the reverse. The NativeAdView fills its parent; the returned view
     * already has the ad bound to it.
     */
    public static NativeAdView populateNativeAd(Activity activity, NativeAd nativeAd, boolean isDark) {
        NativeAdView nativeAdView = new NativeAdView(activity);
        FrameLayout.LayoutParams nativeAdViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdView.setLayoutParams(nativeAdViewParams);

        //Background view
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setBackgroundColor((isDark) ? Color.BLACK : Color.WHITE);
        relativeLayout.setMinimumHeight(dpToPx(MIN_AD_HEIGHT));
        relativeLayout.setLayoutParams(nativeAdViewParams);


        //Child View of relativeLayout
        //Icon-Title-Button Child View
        RelativeLayout relativeLayoutTitleIcon = new RelativeLayout(activity);
        // RelativeLayout rules refer to siblings by id. 2025 anchors the divider, 20251 and 20253
        // bound the title column, 2026 and 2028 bound the media view, and the ids must stay
        // distinct within each parent.
        relativeLayoutTitleIcon.setId(2025);
        RelativeLayout.LayoutParams relativeLayoutTitleIconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(ICONDIMENSION));
        relativeLayoutTitleIconParams.setMargins(dpToPx(0), dpToPx(2), dpToPx(0), dpToPx(0));
        relativeLayoutTitleIcon.setLayoutParams(relativeLayoutTitleIconParams);
        relativeLayoutTitleIcon.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
        //Image View
        ImageView imageView = new ImageView(activity);
        imageView.setId(20251);
        // The height fills the 70 dp row, and adjustViewBounds lets the width follow the icon's
        // aspect ratio.
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageViewParams.setMargins(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));

        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(imageViewParams);
        // Clipping to the rounded background outline needs API 21; older devices show square
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(dpToPx(4));
            imageView.setBackground(gradientDrawable);
            imageView.setClipToOutline(true);
        }
        relativeLayoutTitleIcon.addView(imageView);
        nativeAdView.setIconView(imageView);


        //Cta Button
        Button ctaButton = new Button(activity);
        ctaButton.setId(20253);
        RelativeLayout.LayoutParams ctaButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ctaButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ctaButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ctaButton.setLayoutParams(ctaButtonParams);
        ctaButton.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        ctaButton.setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dpToPx(4));
        drawable.setStroke(dpToPx(2), isDark ? Color.WHITE : Color.BLACK);
        ctaButton.setBackground(drawable);
        ctaButton.setTextSize(12);
        relativeLayoutTitleIcon.addView(ctaButton);
        nativeAdView.setCallToActionView(ctaButton);
        //Title Child View conainer
        LinearLayout linearLayoutTitleContainer = new LinearLayout(activity);
        linearLayoutTitleContainer.setId(20252);
        linearLayoutTitleContainer.setOrientation(LinearLayout.VERTICAL);
        linearLayoutTitleContainer.setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
        RelativeLayout.LayoutParams linearLayoutTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The title column stretches between the icon on the left and the button on the right;
        // RelativeLayout resolves these ids whatever order the children were added in.
        linearLayoutTitleParams.addRule(RelativeLayout.RIGHT_OF, 20251);
        linearLayoutTitleParams.addRule(RelativeLayout.LEFT_OF, 20253);
        linearLayoutTitleContainer.setLayoutParams(linearLayoutTitleParams);
        LinearLayout.LayoutParams linearLayoutTitleParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TextView tv = new TextView(activity);
        tv.setLayoutParams(linearLayoutTitleParams2);
        tv.setSingleLine(true);
        // A marquee scrolls only while its view is selected; a repeat limit of -1 keeps it
        // scrolling indefinitely.
        tv.setSelected(true);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setMarqueeRepeatLimit(-1);
        tv.setHorizontallyScrolling(true);


        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        linearLayoutTitleContainer.addView(tv);
        nativeAdView.setHeadlineView(tv);


        LinearLayout linearLayoutPrice = new LinearLayout(activity);
        linearLayoutPrice.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutPrice.setGravity(Gravity.CENTER_VERTICAL);
        linearLayoutPrice.setLayoutParams(linearLayoutTitleParams2);

        TextView textViewAdvertiser = new TextView(activity);
        // This text is only a placeholder; it is replaced or hidden once the ad's assets are
        // applied.
        textViewAdvertiser.setText("Advertiser");
        textViewAdvertiser.setSingleLine(true);
        textViewAdvertiser.setTextSize(12);
        // Zero width with weight 1 gives the advertiser and price views half of the row each.
        textViewAdvertiser.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        textViewAdvertiser.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        linearLayoutPrice.addView(textViewAdvertiser);

        nativeAdView.setAdvertiserView(textViewAdvertiser);

        TextView textViewPrice = new TextView(activity);
        textViewPrice.setText("Price");
        textViewPrice.setSingleLine(true);
        textViewPrice.setTextSize(12);
        textViewPrice.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        textViewPrice.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        linearLayoutPrice.addView(textViewPrice);

        nativeAdView.setPriceView(textViewPrice);


        linearLayoutTitleContainer.addView(linearLayoutPrice);


        LinearLayout linearLayoutStoreLayout = new LinearLayout(activity);
        linearLayoutStoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutStoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayoutStoreLayout.setLayoutParams(linearLayoutTitleParams2);

        //Store
        TextView textViewStore = new TextView(activity);
        textViewStore.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        textViewStore.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        textViewStore.setTextSize(12);
        textViewStore.setText("Store");
        textViewStore.setSingleLine(true);
        linearLayoutStoreLayout.addView(textViewStore);
        nativeAdView.setStoreView(textViewStore);
        //StarRating
        TextView textViewStarRating = new TextView(activity);
        textViewStarRating.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        textViewStarRating.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        textViewStarRating.setTextSize(12);
        // Placeholder rating formatted with one decimal in the default locale, so 4.5 prints as
        // "4.5" or "4,5" before the fixed suffix.
        textViewStarRating.setText(String.format("%.1f \u200E\uD83C\uDF1F", 4.5D));
        textViewStarRating.setSingleLine(true);
        linearLayoutStoreLayout.addView(textViewStarRating);
        nativeAdView.setStarRatingView(textViewStarRating);

        linearLayoutTitleContainer.addView(linearLayoutStoreLayout);
        relativeLayoutTitleIcon.addView(linearLayoutTitleContainer);

        // The params object is already attached to the header, so adding the rule now still takes
        // effect.
        relativeLayoutTitleIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeLayout.addView(relativeLayoutTitleIcon);


        View view = new View(activity);
        view.setId(2026);
        view.setBackgroundColor(isDark ? Color.WHITE : Color.BLACK);
        // A 1 dp line placed just below the header row, drawn in the text colour.
        RelativeLayout.LayoutParams headerHrViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        headerHrViewParams.addRule(RelativeLayout.BELOW, 2025);
        view.setLayoutParams(headerHrViewParams);
        relativeLayout.addView(view);


        //MediaView
        MediaView mediaView = new MediaView(activity);
        RelativeLayout.LayoutParams viewMediaViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewMediaViewParams.setMargins(0, dpToPx(2), 0, dpToPx(2));
        mediaView.setLayoutParams(viewMediaViewParams);
        mediaView.setId(2027);
        // The media view fills the space between the divider and the body container, which is
        // added later but resolved by id.
        viewMediaViewParams.addRule(RelativeLayout.BELOW, 2026);
        viewMediaViewParams.addRule(RelativeLayout.ABOVE, 2028);
        relativeLayout.addView(mediaView);
        nativeAdView.setMediaView(mediaView);

        //BodyView
        //Container View for body view
        LinearLayout containerBody = new LinearLayout(activity);
        RelativeLayout.LayoutParams linearLayoutBodyParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerBody.setOrientation(LinearLayout.VERTICAL);
        containerBody.setLayoutParams(linearLayoutBodyParams);
        containerBody.setId(2028);
        //body Text View
        TextView textViewBody = new TextView(activity);
        textViewBody.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewBody.setPadding(dpToPx(5), dpToPx(3), dpToPx(5), dpToPx(3));
        textViewBody.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        textViewBody.setBackgroundColor((isDark) ? Color.BLACK : Color.WHITE);
        textViewBody.setSingleLine(true);
        textViewBody.setSelected(true);
        textViewBody.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewBody.setMarqueeRepeatLimit(-1);
        textViewBody.setHorizontallyScrolling(true);

        containerBody.addView(textViewBody);
        nativeAdView.setBodyView(textViewBody);
        // The same shared params object, so the bottom alignment applies even though it is set
        // after setLayoutParams.
        linearLayoutBodyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(containerBody);

        //Ad marker
        TextView adMarker = new TextView(activity);
        // A 15 dp square pinned to the top-left corner; it is added last, so it is drawn over the
        // header row.
        RelativeLayout.LayoutParams paramsMarker = new RelativeLayout.LayoutParams(dpToPx(15), dpToPx(15));
        paramsMarker.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsMarker.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adMarker.setLayoutParams(paramsMarker);
        adMarker.setText("Ad");
        adMarker.setId(2029);
        adMarker.setTextSize(10);
        adMarker.setTextColor((isDark) ? Color.BLACK : Color.WHITE);
        adMarker.setBackgroundColor((isDark) ? Color.WHITE : Color.BLACK);
        relativeLayout.addView(adMarker);


        nativeAdView.addView(relativeLayout);


        // Set the media view.
        // Set other ad assets.
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Assets are applied only after the tree is attached, through the views registered above.
        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Each missing asset hides its view. Most use GONE, while price uses INVISIBLE so the
        // advertiser keeps only its half of the row.
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((TextView) nativeAdView.getStarRatingView()).setText(String.format("%.1f \u200E\uD83C\uDF1F", nativeAd.getStarRating().floatValue()));
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.GONE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        // The ad is bound only after every asset view is registered and filled.
        nativeAdView.setNativeAd(nativeAd);

        return nativeAdView;
    }


    private static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
     }


    private static void showLogMessage(String msg) {
        Log.d(AdNativeManager.class.getSimpleName(), msg);
    }

    public static int pxToDp(final int px) {
        // Truncates toward zero: at density 2.625, 100 px becomes 38 dp.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(final int dp) {
        // Truncates toward zero: at density 2.625, 300 dp gives 787.5 and returns 787 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
