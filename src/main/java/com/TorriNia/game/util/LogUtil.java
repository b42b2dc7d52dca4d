/*
 * Debug-level logging helper; the one-argument form logs under the fixed tag "game".
 */
package com.TorriNia.game.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static final String TAG = "game";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
