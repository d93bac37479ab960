package jsengine;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the embedded JavaScript engine that runs the game. It runs no script: it keeps
 * (and logs) each JS string that Java hands it, so a run can read what the game would be told.
 */
public class JSEngine {
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public static void evalString(String js) {
        Log.i("JSEngine", js);
        received.add(js);
    }
}
