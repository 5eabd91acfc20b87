/*
 * Stand-in for the nend ad SDK, which no package registry serves. There is no ad server here,
 * so every load reports to its listener that no ad came.
 */
package net.nend.android;

import android.app.Activity;

public class NendAdInterstitial {

    public enum NendAdInterstitialStatusCode {
        SUCCESS, INVALID_RESPONSE_TYPE, FAILED_AD_REQUEST, FAILED_AD_DOWNLOAD
    }

    public interface OnCompletionListener {
        void onCompletion(NendAdInterstitialStatusCode statusCode);
    }

    private static OnCompletionListener sListener;

    public static void setListener(OnCompletionListener listener) {
        sListener = listener;
    }

    public static void showAd(Activity activity) {
        if (sListener != null) {
            sListener.onCompletion(NendAdInterstitialStatusCode.FAILED_AD_REQUEST);
        }
    }

    private NendAdInterstitial() {
    }
}
