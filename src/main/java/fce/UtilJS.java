/*
 * Static helpers that report app version, locale, network and installed-package state, and that
 * open the store, URLs or other apps. Flags are returned as 1 or 0 ints and text as plain strings.
 * Failures are mostly caught and turned into fallback values instead of exceptions. Anything that
 * starts an activity is posted to the UI thread through ActivityUtil.runOnUiThread.
 */
package fce;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import fce.games.MainActivity;
import fce.utils.ActivityUtil;
import fce.utils.RetroLog;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class UtilJS {
    /**
     * Returns the numeric versionCode as text, or "0" when the package lookup throws.
     */
    public static String getVersionShort() {

        String version = "0";
        try {
            PackageInfo pInfo = ActivityUtil.getActivity().getPackageManager().getPackageInfo(ActivityUtil.getPackageName(), 0);
            version = pInfo.versionCode + "";
        } catch (Exception e) {
        }

        return version;

    }

    public static String getBuildVersion() {

        // Returns versionName, or "0.0" when the package lookup throws.
        String version = "0.0";
        try {
            PackageInfo pInfo = ActivityUtil.getActivity().getPackageManager().getPackageInfo(ActivityUtil.getPackageName(), 0);
            version = pInfo.versionName + "";
        } catch (Exception e) {
        }

        return version;

    }

    public static String getVersionString() {
        // Joins name and code, e.g. versionName "1.2" and versionCode 15 give "1.2.15".
        String version = getBuildVersion() + "." + getVersionShort();
        RetroLog.log("version " + version);
        return version;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getAppKey() {
        try {
            return ActivityUtil.getPackageName();
        } catch (Exception e) {
            // Fallback key used when the package name cannot be read.
            return "sem";
        }
    }

    public static void openInStore() {
        ActivityUtil.runOnUiThread(new Runnable() {
            public void run() {
                Uri uri = Uri.parse("market://details?id=" + ActivityUtil.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack after the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    ActivityUtil.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market URI, the same listing is opened as a web URL
                    // instead.
                    UtilJS.openURL("https://play.google.com/store/apps/details?id=" + ActivityUtil.getPackageName());
                }
            }
        });

    }

    public static void openURL(final String url) {
        ActivityUtil.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                ActivityUtil.startActivity(intent);
            }
        });
    }

    public static void vibrate(int pattern) {
        MainActivity.instance.vibrate(pattern);
    }

    /**
     * Holds the back-press callback name set by setBackPress; it is stored here with no other
     * processing.
     */
    public static String cbBackPress = "";

    public static void setBackPress(String cb) {
        cbBackPress = cb;
    }

    public static int checkAppExist(String uri) {
        try {
            PackageManager pm = ActivityUtil.getActivity().getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            for (ApplicationInfo packageInfo : packages) {
                // Only an exact package-name match counts as installed.
                if (packageInfo.packageName.equals(uri))
                    return 1;
            }
            return 0;
        } catch (Exception e) {
            // Any failure while listing packages is reported as present (1).
            return 1;
        }
    }

    public static void openApp(String uri) {
        // Returns early when checkAppExist reports the package as absent.
        if (checkAppExist(uri) == 0) return;
        try {
            Intent intent = ActivityUtil.getActivity().getPackageManager().getLaunchIntentForPackage(uri);
            ActivityUtil.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static int checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) ActivityUtil.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as offline, so the result is 0 rather than an exception.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected ? 1 : 0;
    }

    public static String getFolderUpdateJS() {
        // The "update" folder under the app's internal files directory is created on first use,
        // and its absolute path is returned.
        File updateFolder = new File(ActivityUtil.getActivity().getFilesDir().getAbsolutePath() + "/update");
        if (!updateFolder.exists()) updateFolder.mkdirs();
        return updateFolder.getAbsolutePath();
    }
}
