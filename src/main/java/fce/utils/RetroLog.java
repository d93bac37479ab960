/*
 * Sends debug messages to logcat under one tag, which tests filter on.
 */
package fce.utils;

import android.util.Log;

public class RetroLog {
    public static final String TAG = "RetroLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
