package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxError; no members are used.
 */
public interface MaxError {
}
