/*
 * Stand-in for the i-mobile ad SDK, which no package registry serves. There is no ad server here,
 * so no ad is ever shown: a show reports the failure to the listener it is given.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;

public class ImobileSdkAd {

    /** Nothing to register without an ad server. */
    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    /** Nothing to load without an ad server. */
    public static void start(String spotId) {
    }

    public static void showAd(Activity activity, String spotId, ImobileSdkAdListener listener) {
        listener.onFailed(FailNotificationReason.NO_AD);
    }

    /** Nothing is held for the activity. */
    public static void activityDestory() {
    }

    private ImobileSdkAd() {
    }
}
