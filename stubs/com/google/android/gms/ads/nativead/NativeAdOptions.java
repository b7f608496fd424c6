package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads' NativeAdOptions.
 */
public final class NativeAdOptions {

    /**
     * Stand-in for NativeAdOptions.Builder.
     */
    public static final class Builder {

        /**
         * The placement is dropped, unlike the real AdChoices setting.
         */
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
