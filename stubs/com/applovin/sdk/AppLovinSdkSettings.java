package com.applovin.sdk;

/**
 * Stand-in for AppLovin MAX's AppLovinSdkSettings.
 */
public final class AppLovinSdkSettings {
    private boolean muted;

    /**
     * This only stores the flag, though the real setting mutes ad audio.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
