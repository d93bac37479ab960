package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK: only the members that AdmobAd calls. Initialization
 * completes, every load fills, and a show runs its callbacks through to dismissed.
 */
import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
