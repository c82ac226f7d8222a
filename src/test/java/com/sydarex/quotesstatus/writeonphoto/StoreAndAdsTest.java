/*
 * Tests the favourites store and the interstitial ad manager on Robolectric's application and main
 * looper. The database tests check insertion order, line-number lookup per category and removal by
 * line plus category. The ad tests open real screens and run queued main-looper work after each
 * step. A pending looper task counts as a load request, and the latest showing dialog counts as
 * the displayed ad. Before each test the manager singleton is rebuilt with the test ad unit id, so
 * the screen counter and any loaded ad start fresh.
 */
package com.sydarex.quotesstatus.writeonphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreAndAdsTest {

    /**
     * Category paths as stored with each favourite; removal and line-number lookup match on them
     * exactly.
     */
    private static final String LIFE = "quotes/Life.txt";
    private static final String AUTHOR = "authors/AlexRivers.txt";
    /**
     * Ad unit id whose load the tests expect to fail, which drives the failure and retry paths.
     */
    private static final String NO_FILL_ID = "ca-app-pub-1111111111111111/2222222222";

    /**
     * A new test-class instance is built for each test, so each test gets its own handler on the
     * Robolectric application.
     */
    private final DatabaseHandler database = new DatabaseHandler(RuntimeEnvironment.getApplication());
    private AdInterstitialManager manager;

    @Before
    public void resetInterstitials() {
        // Clears the static singleton so the next getInstance builds a new manager. Without this,
        // a counter or a loaded ad from an earlier test would carry over into this one.
        ReflectionHelpers.setStaticField(AdInterstitialManager.class, "adInterstitialManager", null);
        manager = AdInterstitialManager.getInstance();
        manager.initAdUnitIds(AdInterstitialManager.INTERSTITIAL_TEST_ID);
    }

    /**
     * Stores one favourite with its alias set, through the same addData path the app uses.
     */
    private void addFavourite(String poetry, int lineNo, String category, String alias) {
        PoetryItem item = new PoetryItem(poetry, lineNo, category);
        item.setPoetryAlias(alias);
        database.addData(item);
    }

    @Test
    public void favouritesStoreAddsListsAndGivesLineNumbers() {
        addFavourite("Live simply.", 3, LIFE, "Life");
        addFavourite("Keep going.", 7, AUTHOR, "Alex Rivers");

        // Items come back in insertion order, each flagged as a favourite, with line number,
        // category and alias kept.
        List<PoetryItem> all = database.getAllFavouriteItems();
        assertEquals(2, all.size());
        assertEquals("Live simply.", all.get(0).getPoetry());
        assertEquals(3, all.get(0).getLineNo());
        assertEquals(LIFE, all.get(0).getPoetryCategory());
        assertEquals("Life", all.get(0).getPoetryAlias());
        assertEquals("Keep going.", all.get(1).getPoetry());
        assertEquals(7, all.get(1).getLineNo());
        assertEquals(AUTHOR, all.get(1).getPoetryCategory());
        assertEquals("Alex Rivers", all.get(1).getPoetryAlias());
        assertTrue(all.get(0).isFavourite() && all.get(1).isFavourite());
        // Only the line of the LIFE favourite is returned; the AUTHOR entry is filtered out by
        // category.
        assertEquals(List.of(3), database.getFavouriteItemsLineNo(LIFE));
    }

    @Test
    public void removeMatchesLineAndCategoryAndLineNumbersFollowCategory() {
        addFavourite("Live simply.", 5, LIFE, "Life");
        addFavourite("Keep going.", 5, AUTHOR, "Alex Rivers");
        addFavourite("Smile.", 8, LIFE, "Life");

        assertEquals(1, database.removeData(5, LIFE));
        assertEquals(0, database.removeData(5, LIFE));
        assertEquals(List.of(8), database.getFavouriteItemsLineNo(LIFE));
        assertEquals(List.of(5), database.getFavouriteItemsLineNo(AUTHOR));
        // An unknown category gives an empty list rather than null.
        assertTrue(database.getFavouriteItemsLineNo("quotes/Unknown.txt").isEmpty());
        assertEquals(2, database.getAllFavouriteItems().size());
    }

    private Activity openScreen(Class<? extends Activity> screen, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (title != null) {
            intent.putExtra("title", title);
        }
        // setup() runs create, start and resume. Idling the looper lets work the screen posted
        // while opening, such as an ad load, finish before the test inspects it.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private Activity openTextInput() {
        return openScreen(TextInputActivity.class, null);
    }

    private Dialog shownAd() {
        // A dismissed ad dialog stays the latest dialog, so the isShowing check is what makes a
        // closed ad read as null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View viewWithText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the dialog's whole view tree for views whose text matches; returns the first
        // hit or null.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Calls manageInterstitial on an idle screen and tells whether it asked the ads SDK for a load. */
    private boolean requestsLoad(Activity activity) {
        manager.manageInterstitial(activity);
        // A load request shows up as a task still queued on the main looper. Idling afterwards
        // drains it, so the next call starts from an idle looper.
        boolean requested = !shadowOf(getMainLooper()).isIdle();
        shadowOf(getMainLooper()).idle();
        return requested;
    }

    @Test
    public void interstitialLoadsShowsEveryFewScreensAndReloadsAfterClose() {
        // The first screen only loads an ad; nothing is shown yet.
        openTextInput();
        assertNull(shownAd());

        // The second screen shows the ad that loaded on the first.
        openScreen(FavouritePoetryActivity.class, "Favourite Quotes");
        Dialog ad = shownAd();
        assertNotNull(viewWithText(ad, "Test Ad"));
        viewWithText(ad, "Close").performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shownAd());

        // Opens at most three more screens and stops as soon as an ad shows. The assert proves the
        // ad reloaded after close and was shown again within three screens.
        for (int screen = 0; screen < 3 && shownAd() == null; screen++) {
            openTextInput();
        }
        assertNotNull(shownAd());
    }

    @Test
    public void counterLoadsAtThresholdWaitsAfterShowAndRetriesAfterFailure() {
        manager.initAdUnitIds(NO_FILL_ID);
        // Opening the screen makes a load request that fails because of the no-fill id.
        Activity activity = openTextInput(); // its load fails with no fill
        // After a failed load, the next call requests again instead of waiting for the threshold.
        assertTrue(requestsLoad(activity)); // retried at once

        manager.initAdUnitIds(AdInterstitialManager.INTERSTITIAL_TEST_ID);
        assertTrue(requestsLoad(activity)); // loads at the threshold
        // With an ad loaded, this call shows it.
        manager.manageInterstitial(activity);
        shownAd().dismiss();
        shadowOf(getMainLooper()).idle(); // the dismissal counts as the first call
        // Right after a dismissal no load is requested; the call after that one requests a load.
        assertFalse(requestsLoad(activity));
        assertTrue(requestsLoad(activity));
    }

    @Test
    public void showWithListenerReportsOnce() {
        List<String> responses = new ArrayList<>();
        Activity activity = openTextInput(); // loads an ad
        // The listener should get exactly one message per show attempt. The later plain
        // showInterstitial must not report to it again.
        manager.showInterstitialWithListener(activity, responses::add);
        shownAd().dismiss();
        shadowOf(getMainLooper()).idle();
        manager.showInterstitial(activity);
        assertEquals(List.of("Dismissed full screen content"), responses);

        responses.clear();
        // The previous ad was used up and none reloaded, so the listener gets the load-failure
        // message.
        manager.showInterstitialWithListener(activity, responses::add);
        manager.showInterstitial(activity);
        assertEquals(List.of("Failed to load ad"), responses);

        responses.clear();
        manager.initAdUnitIds(AdInterstitialManager.INTERSTITIAL_TEST_ID);
        assertTrue(requestsLoad(activity));
        // An ad is loaded, but the activity is finishing, so showing fails and the listener
        // reports that.
        activity.finish();
        manager.showInterstitialWithListener(activity, responses::add);
        manager.showInterstitial(activity);
        assertEquals(List.of("Failed to show full screen content"), responses);
    }
}
