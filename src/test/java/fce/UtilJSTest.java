/*
 * Checks UtilJS's app-info getters and its actions on the store, URLs, other apps, the network and
 * the update folder. It uses Robolectric's shadows of the activity and its package manager. Each
 * test builds MainActivity fresh. The package manager shadow registers installed apps and intent
 * handlers, and the activity shadow reads back which intents were started.
 */
package fce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import fce.games.MainActivity;

import java.io.File;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UtilJSTest {
    private static final String PACKAGE = "briralor.snes.nes.emuator.classic.games";
    private MainActivity activity;
    private ShadowActivity shadowActivity;
    private ShadowPackageManager packageManager;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowActivity = shadowOf(activity);
        packageManager = shadowOf(activity.getPackageManager());
    }

    @Test
    public void appInfo() {
        // Language and region come from the default locale, so vi-VN gives "vi" and "VN".
        Locale.setDefault(new Locale("vi", "VN"));
        assertEquals("108", UtilJS.getVersionShort());
        assertEquals("3.6", UtilJS.getBuildVersion());
        // The full version joins the build version and the short code with a dot: "3.6" and "108"
        // give "3.6.108".
        assertEquals("3.6.108", UtilJS.getVersionString());
        assertEquals("vi", UtilJS.getLanguage());
        assertEquals("VN", UtilJS.getRegion());
        // The app key is the package name itself.
        assertEquals(PACKAGE, UtilJS.getAppKey());
    }

    private void addHandler(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.app";
        info.activityInfo.name = "store.app.Main";
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void openInStoreUsesTheMarketAppThenTheWebListing() {
        // With checkActivities on, only intents that some registered handler resolves can start,
        // so the test controls which store link works.
        shadowOf(activity.getApplication()).checkActivities(true);
        addHandler("https://play.google.com/store/apps/details?id=" + PACKAGE);
        // With only the web listing handled, openInStore falls back to the https URL.
        UtilJS.openInStore();
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE,
                shadowActivity.getNextStartedActivity().getDataString());

        addHandler("market://details?id=" + PACKAGE);
        // Once a market handler exists, the market URI is used instead.
        UtilJS.openInStore();
        Intent market = shadowActivity.getNextStartedActivity();
        assertEquals("market://details?id=" + PACKAGE, market.getDataString());
        assertEquals(Intent.ACTION_VIEW, market.getAction());
    }

    @Test
    public void openURLStartsAViewIntent() {
        // Without checkActivities, the VIEW intent starts even though no handler is registered.
        UtilJS.openURL("https://example.org/rom");
        Intent intent = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/rom", intent.getDataString());
    }

    @Test
    public void checkAndOpenOtherApps() {
        PackageInfo other = new PackageInfo();
        other.packageName = "other.game";
        packageManager.installPackage(other);
        ComponentName main = new ComponentName("other.game", "other.game.Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The other app gets a MAIN/LAUNCHER activity, which is what openApp starts.
        packageManager.addIntentFilterForActivity(main, filter);

        assertEquals(1, UtilJS.checkAppExist("other.game"));
        assertEquals(0, UtilJS.checkAppExist("missing.game"));
        UtilJS.openApp("missing.game");
        // openApp on a package that is not installed starts nothing and throws nothing.
        assertNull(shadowActivity.getNextStartedActivity());
        UtilJS.openApp("other.game");
        assertEquals(main, shadowActivity.getNextStartedActivity().getComponent());
    }

    @Test
    public void networkStateAndUpdateFolder() {
        assertEquals(1, UtilJS.checkNetwork());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, so checkNetwork gives 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, UtilJS.checkNetwork());

        File update = new File(UtilJS.getFolderUpdateJS());
        assertEquals(new File(activity.getFilesDir(), "update"), update);
        // Asking for the update folder also creates it under the files directory.
        assertTrue(update.isDirectory());
    }
}
