// Stand-in for the LayaAir engine: it keeps its options and state, and its game view is a plain
// placeholder view. It runs no JS; the game's JS calls game.JSBridge directly (see README).
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    public static final String TAG = "LayaEngine";

    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private TextView mView;
    private String mState = "created";

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    /**
     * getOption and getState are not part of IPlugin; they let code using this stub read back the
     * options it was given and the state the lifecycle calls leave.
     */
    public String getOption(String key) {
        return mOptions.get(key);
    }

    public String getState() {
        return mState;
    }

    @Override
    public void game_plugin_init(int threadMode) {
        mView = new TextView(mContext);
        mView.setBackgroundColor(Color.BLACK);
        mView.setTextColor(Color.WHITE);
        mView.setGravity(Gravity.CENTER);
        mView.setText("LayaAir: " + mOptions.get("gameUrl"));
        mView.setTag(this);
        mState = "running";
        Log.i(TAG, "init " + mOptions.get("gameUrl") + " cache " + mProxy.laya_get_value("CacheDir"));
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        mState = "paused";
        Log.i(TAG, "pause");
    }

    @Override
    public void game_plugin_onResume() {
        mState = "running";
        Log.i(TAG, "resume");
    }

    @Override
    public void game_plugin_onDestory() {
        mState = "destroyed";
        Log.i(TAG, "destroy");
    }
}
