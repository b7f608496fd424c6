package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin MAX's AppLovinSdkInitializationConfiguration.
 */
public final class AppLovinSdkInitializationConfiguration {

    /**
     * The SDK key, context and mediation provider are all dropped here.
     */
    public static Builder builder(String sdkKey, Context context) {
        return new Builder();
    }

    /**
     * Stand-in for AppLovinSdkInitializationConfiguration.Builder.
     */
    public static final class Builder {

        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
