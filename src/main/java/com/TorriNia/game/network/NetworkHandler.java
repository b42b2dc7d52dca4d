/*
 * Handles WeChat web API answers on the main thread, expecting msg.obj to be the JSON text.
 * Message what 1 is a token answer, whose access_token and openid go to MainActivity.getUserInfo.
 * Message what 4 is a user-info answer, whose fields go into the "game" preferences before JS is
 * told to check. An answer with a non-zero errcode, or one that fails to parse, is only logged and
 * dropped.
 */
package com.TorriNia.game.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import game.JSBridge;
import game.MainActivity;
import layaair.game.browser.ConchJNI;

/**
 * 处理微信接口的返回：1 access_token，4 用户信息
 */
public class NetworkHandler extends Handler {

    private static final String TAG = NetworkHandler.class.getSimpleName();

    private final MainActivity mMainActivity;

    public NetworkHandler(MainActivity activity) {
        // Bound to the main looper, so messages sent from NetworkUtil's worker threads are handled
        // on the UI thread.
        super(Looper.getMainLooper());
        mMainActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            JSONObject json = new JSONObject((String) msg.obj);
            // optInt defaults to 0, so an answer without an errcode key counts as success.
            if (json.optInt("errcode", 0) != 0) {
                Log.e(TAG, "wx api error: " + msg.obj);
                return;
            }
            if (msg.what == 1) {
                mMainActivity.getUserInfo(json.getString("access_token"), json.getString("openid"));
            } else if (msg.what == 4) {
                saveUserInfo(json);
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing access_token or openid, ends here with only a log
            // entry.
            Log.e(TAG, "wx api answer: " + e);
        }
    }

    private void saveUserInfo(JSONObject json) throws JSONException {
        String openId = json.getString("openid");
        String unionId = json.optString("unionid");

        SharedPreferences.Editor editor = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE).edit();
        editor.putString("name", json.optString("nickname"));
        editor.putString("avatar", json.optString("headimgurl"));
        editor.putString("sex", String.valueOf(json.optInt("sex")));
        editor.putString("wx_openid", openId);
        editor.putString("wx_unionid", unionId);
        // When only binding WeChat to an existing account, account and loginType are left as they
        // were.
        if (!JSBridge.sIsBindWechat) {
            // 微信登录：以unionid为账号
            editor.putString("account", TextUtils.isEmpty(unionId) ? openId : unionId);
            editor.putString("loginType", "1");
        }
        editor.putInt("updateInfo", 1);
        // commit writes synchronously, so the stored values are in place before JS is told to
        // check.
        editor.commit();

        ConchJNI.RunJS("natvieCallJs('check','0')");
    }
}
