package fce.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import jsengine.JSEngine;

/**
 * Holds the running activity for the static bridge classes, and sends calls back to the JS game.
 */
public class ActivityUtil {
    private static Activity activity;

    public static void setActivity(Activity act) {
        activity = act;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return activity.getApplicationContext();
    }

    public static String getPackageName() {
        return activity.getPackageName();
    }

    public static void runOnUiThread(Runnable action) {
        activity.runOnUiThread(action);
    }

    public static void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Calls the JS function with no argument, e.g. "adMgr.onInterstitialClosed()".
     */
    public static void callJS(String name) {
        JSEngine.evalString(name + "()");
    }

    /**
     * The argument arrives as one JS string literal, so JSON text keeps its quotes.
     */
    public static void callJS(String name, String arg) {
        JSEngine.evalString(name + "(" + JSONObject.quote(arg) + ")");
    }
}
