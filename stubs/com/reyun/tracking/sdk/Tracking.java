// Stand-in for the Reyun tracking SDK: it sends nothing; each call is logged under the tag
// "Tracking", and the device id is made at init and kept for the process.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Tracking {
    public static final String TAG = "Tracking";

    private static String sDeviceId = "unknown";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        if ("unknown".equals(sDeviceId)) {
            sDeviceId = UUID.randomUUID().toString();
        }
        Log.i(TAG, "init " + appKey + " " + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + amount);
    }

    public static void setEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static String getDeviceId() {
        return sDeviceId;
    }
}
