/*
 * Stand-in for the goodAD ad SDK, which no package registry serves; FMCommonAdFragment beside it is
 * the project's own. There is no ad server here, so the full-screen ad shows the blank page.
 */
package com.jalrenor.goodad;

import android.app.Activity;
import android.content.pm.ActivityInfo;

class Interstitial {

    /** No ad ever leads to another activity here. */
    static void checkResultActivity(Activity activity) {
    }

    /** Holds the screen's orientation while the ad shows, and frees it again. */
    static void controlOrientationFix(Activity activity, boolean fix) {
        activity.setRequestedOrientation(fix ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
