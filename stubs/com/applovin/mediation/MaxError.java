package com.applovin.mediation;

/*
 * Stand-in for the AppLovin MAX SDK: only the members that ApplovinAd calls. Initialization
 * completes, every load fills, and a show runs its listener through to hidden.
 */
public interface MaxError {
}
