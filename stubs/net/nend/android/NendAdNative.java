/*
 * Stand-in for the nend ad SDK, which no package registry serves. There is no ad server here,
 * so every load reports to its listener that no ad came.
 */
package net.nend.android;

import android.view.View;
import android.widget.TextView;

public class NendAdNative {

    public enum AdvertisingExplicitly {
        PR
    }

    /** Only the PR label is known without an ad. */
    public void intoView(View layout, NendAdNativeViewBinder binder) {
        ((TextView) layout.findViewById(binder.prId)).setText(binder.advertisingExplicitly.name());
    }
}
