/*
 * Stand-in for the goodAD ad SDK, which no package registry serves; FMCommonAdFragment beside it is
 * the project's own. There is no ad server here, so the full-screen ad shows the blank page.
 */
package com.jalrenor.goodad;

import android.app.Activity;

/** Conversions are reported to the ad server; there is none here, so nothing is checked. */
class Conversion {

    static void checkConversionOnResume(Activity activity) {
    }

    static void checkConversionPeriodically(Activity activity) {
    }
}
