// Stand-in for the AnyThink (TopOn) ad SDK: an interstitial; shown, it is an orange placeholder
// over the activity with a close button.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATPlaceholder;

public class ATInterstitial {
    private final Handler mHandler = ATPlaceholder.mainHandler();
    private final String mUnitId;
    private ATInterstitialListener mListener;
    private boolean mReady;

    public ATInterstitial(Context context, String unitId) {
        mUnitId = unitId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        ATPlaceholder.request(mHandler, mUnitId, () -> {
            mReady = true;
            mListener.onInterstitialAdLoaded();
        }, error -> mListener.onInterstitialAdLoadFail(error));
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        if (!mReady) {
            return;
        }
        mReady = false;
        ATAdInfo info = new ATAdInfo(mUnitId);
        ATPlaceholder.showFullScreen(activity, "AD " + mUnitId, Color.rgb(230, 81, 0),
                () -> mListener.onInterstitialAdClicked(info), () -> mListener.onInterstitialAdClose(info));
        // Show is reported at once, and the video callbacks never fire here, while the SDK reports
        // them for video interstitials.
        mListener.onInterstitialAdShow(info);
    }
}
