package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK: only the members that AdmobAd calls. Initialization
 * completes, every load fills, and a show runs its callbacks through to dismissed.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
