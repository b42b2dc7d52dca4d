// Stand-in for the LayaAir engine's JNI bridge: each script meant for the game's JS is logged
// under the tag "ConchJNI" (the start and the tests read it there).
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static final String TAG = "ConchJNI";

    public static void RunJS(String script) {
        Log.i(TAG, script);
    }
}
