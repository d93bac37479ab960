package com.ironsource.mediationsdk.sdk;

/*
 * Stand-in for the ironSource LevelPlay SDK: only the members that IronAd calls. Initialization
 * completes, every load fills, and a show runs its listener through to closed.
 */
public interface InitializationListener {
    void onInitializationComplete();
}
