/*
 * Stand-in for the nend ad SDK, which no package registry serves. There is no ad server here,
 * so every load reports to its listener that no ad came.
 */
package net.nend.android;

import android.content.Context;
import android.widget.LinearLayout;

public class NendAdIconLayout extends LinearLayout {

    private NendAdIconLoader.OnFailedListener mFailedListener;

    public NendAdIconLayout(Context context, int spotId, String apiKey, int iconCount) {
        super(context);
    }

    /** The result arrives later on the UI thread, as a network answer would. */
    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mFailedListener != null) {
                    mFailedListener.onFailedToReceiveAd(new NendIconError());
                }
            }
        });
    }

    public void setOnReceiveListener(NendAdIconLoader.OnReceiveListener listener) {
    }

    public void setOnFailedListener(NendAdIconLoader.OnFailedListener listener) {
        mFailedListener = listener;
    }
}
