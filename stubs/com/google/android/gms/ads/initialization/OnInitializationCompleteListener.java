package com.google.android.gms.ads.initialization;

/*
 * Stand-in for the Google Mobile Ads SDK: only the members that AdmobAd calls. Initialization
 * completes, every load fills, and a show runs its callbacks through to dismissed.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
