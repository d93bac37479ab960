package com.ironsource.mediationsdk.model;

/*
 * Stand-in for the ironSource LevelPlay SDK: only the members that IronAd calls. Initialization
 * completes, every load fills, and a show runs its listener through to closed.
 */
public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
