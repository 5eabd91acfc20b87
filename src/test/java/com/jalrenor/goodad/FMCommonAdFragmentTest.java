/*
 * Follows the full-screen ad fragment over MainActivity through its whole life. AdManager shows
 * it, closing hides it, and showing it again reuses the same instance. Stopping the activity while
 * the ad is visible sets a static close flag, so the ad is hidden after restart. removeFragment
 * then drops it. The fragment lives in the framework FragmentManager under a tag made of a fixed
 * prefix and the activity's hashCode, so each activity gets its own ad.
 */
package com.jalrenor.goodad;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.co.veltator.mujinote.MainActivity;
import jp.co.veltator.mujinote.ads.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** goodAD's full-screen ad, shown by AdManager through FMCommonAdFragment. */
@RunWith(RobolectricTestRunner.class)
public class FMCommonAdFragmentTest {

    /**
     * Returns null once the fragment has been removed, which the final assertion relies on.
     */
    private static FMCommonAdFragment adOver(Activity activity) {
        return (FMCommonAdFragment) activity.getFragmentManager().findFragmentByTag("goodAdFMCommonAdFragment" + activity.hashCode());
    }

    @Test
    public void interstitialShowsBlankPageOverActivityAndClosesHidesAndRemoves() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        new AdManager().showGoodAdInterstitial(activity);
        FMCommonAdFragment ad = adOver(activity);
        assertFalse(ad.isHidden());
        // The ad's view hangs directly under the content frame, so it covers the whole activity
        // layout.
        assertSame(activity.findViewById(android.R.id.content), ((android.view.View) ad.getView().getParent()));
        assertEquals(FMCommonAdFragment.BLANK_PAGE, shadowOf((WebView) ad.getView()).getLastLoadedUrl());
        assertFalse(FMCommonAdFragment.isCloseFlg());

        FMCommonAd.closeAd(activity);
        assertTrue(ad.isHidden());

        // Showing again unhides the same fragment found earlier; no second fragment is added.
        new AdManager().showGoodAdInterstitial(activity);
        assertFalse(ad.isHidden());
        controller.pause().stop();
        // Stopping while the ad is visible sets the static flag, and the restart below hides the
        // ad instead of showing it again.
        assertTrue(FMCommonAdFragment.isCloseFlg());
        controller.restart().start().resume();
        assertTrue(ad.isHidden());

        FMCommonAdFragment.removeFragment(activity);
        assertNull(adOver(activity));
    }
}
