package com.applovin.sdk;

/**
 * Stand-in for AppLovin MAX's AppLovinSdkConfiguration; no members are used.
 */
public interface AppLovinSdkConfiguration {
}
