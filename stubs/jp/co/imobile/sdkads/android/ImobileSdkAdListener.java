/*
 * Stand-in for the i-mobile ad SDK, which no package registry serves. There is no ad server here,
 * so no ad is ever shown: a show reports the failure to the listener it is given.
 */
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {

    public void onAdCloseCompleted() {
    }

    public void onFailed(FailNotificationReason reason) {
    }
}
