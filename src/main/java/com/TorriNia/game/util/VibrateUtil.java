/*
 * Wraps the system Vibrator, looked up once in the constructor, and vibrates for a given number of
 * milliseconds.
 */
package com.TorriNia.game.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动
 */
public class VibrateUtil {

    private final Vibrator mVibrator;

    public VibrateUtil(Context context) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void doVibrate(long milliseconds) {
        mVibrator.vibrate(milliseconds);
    }
}
