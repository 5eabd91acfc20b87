/*
 * Stand-in for the goodAD ad SDK, which no package registry serves; FMCommonAdFragment beside it is
 * the project's own. There is no ad server here, so the full-screen ad shows the blank page.
 */
package com.jalrenor.goodad;

import android.app.Activity;

public class FMCommonAd {

    public static void closeAd(Activity activity) {
        FMCommonAdFragment.hide(activity);
    }
}
