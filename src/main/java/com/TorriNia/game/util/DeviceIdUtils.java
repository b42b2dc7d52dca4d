/*
 * Returns a device id: the system ANDROID_ID whenever it is non-empty, or else a random UUID
 * generated once and kept in the "device" preferences.
 */
package com.TorriNia.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备id：优先ANDROID_ID，没有时生成一次并保存
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored id.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String deviceId = sp.getString("device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            // commit writes synchronously, so later calls read back the same UUID.
            sp.edit().putString("device_id", deviceId).commit();
        }
        return deviceId;
    }
}
