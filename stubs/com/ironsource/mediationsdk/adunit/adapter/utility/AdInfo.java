package com.ironsource.mediationsdk.adunit.adapter.utility;

/*
 * Stand-in for the ironSource LevelPlay SDK: only the members that IronAd calls. Initialization
 * completes, every load fills, and a show runs its listener through to closed.
 */
public class AdInfo {
    private final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdUnit() {
        return adUnit;
    }
}
