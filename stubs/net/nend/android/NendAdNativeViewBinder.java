/*
 * Stand-in for the nend ad SDK, which no package registry serves. There is no ad server here,
 * so every load reports to its listener that no ad came.
 */
package net.nend.android;

public class NendAdNativeViewBinder {

    final int prId;
    final NendAdNative.AdvertisingExplicitly advertisingExplicitly;

    private NendAdNativeViewBinder(Builder builder) {
        prId = builder.prId;
        advertisingExplicitly = builder.advertisingExplicitly;
    }

    /** Without an ad there is no image or title to bind: only the PR label's view is kept. */
    public static class Builder {
        private int prId;
        private NendAdNative.AdvertisingExplicitly advertisingExplicitly;

        public Builder adImageId(int id) {
            return this;
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder prId(int id, NendAdNative.AdvertisingExplicitly explicitly) {
            prId = id;
            advertisingExplicitly = explicitly;
            return this;
        }

        public NendAdNativeViewBinder build() {
            return new NendAdNativeViewBinder(this);
        }
    }
}
