package fce.games;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import fce.RomMgr;
import fce.UtilJS;
import fce.utils.ActivityUtil;

/**
 * The launcher activity: it hosts the JS game, which reaches Java through the static bridge
 * classes.
 */
public class MainActivity extends Activity {
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ActivityUtil.setActivity(this);
        RomMgr.instance().init();
    }

    public void vibrate(int ms) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(ms);
    }

    /**
     * The JS game handles the back key once it has named its handler through UtilJS.setBackPress.
     */
    @Override
    public void onBackPressed() {
        if (UtilJS.cbBackPress.isEmpty()) {
            super.onBackPressed();
        } else {
            ActivityUtil.callJS(UtilJS.cbBackPress);
        }
    }
}
