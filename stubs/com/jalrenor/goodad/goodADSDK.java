/*
 * Stand-in for the goodAD ad SDK, which no package registry serves; FMCommonAdFragment beside it is
 * the project's own. There is no ad server here, so the full-screen ad shows the blank page.
 */
package com.jalrenor.goodad;

import android.app.Activity;

public class goodADSDK {

    static GoodAdEventNotify notify;

    public static void setNotify(GoodAdEventNotify eventNotify) {
        notify = eventNotify;
    }

    /** Puts the ad fragment over the activity and loads the blank page into its WebView. */
    public static void showInterstitialV2(final Activity activity) {
        Interstitial.controlOrientationFix(activity, true);
        FMCommonAdFragment.show(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FMCommonAdFragment fragment = FMCommonAdFragment.getInstance(activity, false);
                if (fragment != null && fragment.webView != null) {
                    fragment.webView.loadUrl(FMCommonAdFragment.BLANK_PAGE);
                }
            }
        });
    }
}
