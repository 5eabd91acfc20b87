/*
 * Stand-in for the nend ad SDK, which no package registry serves. There is no ad server here,
 * so every load reports to its listener that no ad came.
 */
package net.nend.android;

import android.content.Context;

public class NendAdNativeClient {

    public enum NendError {
        FAILED_AD_REQUEST
    }

    public interface Callback {
        void onSuccess(NendAdNative ad);

        void onFailure(NendError error);
    }

    public NendAdNativeClient(Context context, int spotId, String apiKey) {
    }

    public void loadAd(Callback callback) {
        callback.onFailure(NendError.FAILED_AD_REQUEST);
    }
}
