// Stand-in for the AnyThink (TopOn) ad SDK: a rewarded video; shown, it is a purple placeholder
// over the activity that "plays" for VIDEO_MILLIS, then rewards; its close button closes it.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATPlaceholder;

public class ATRewardVideoAd {
    public static final long VIDEO_MILLIS = 2000;

    private final Handler mHandler = ATPlaceholder.mainHandler();
    private final String mUnitId;
    private ATRewardVideoListener mListener;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String unitId) {
        mUnitId = unitId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        ATPlaceholder.request(mHandler, mUnitId, () -> {
            mReady = true;
            mListener.onRewardedVideoAdLoaded();
        }, error -> mListener.onRewardedVideoAdFailed(error));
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
        Runnable end = () -> {
            mListener.onReward(info);
            mListener.onRewardedVideoAdPlayEnd(info);
        };
        ATPlaceholder.showFullScreen(activity, "VIDEO AD " + mUnitId, Color.rgb(106, 27, 154),
                () -> mListener.onRewardedVideoAdPlayClicked(info), () -> {
                    mHandler.removeCallbacks(end);
                    mListener.onRewardedVideoAdClosed(info);
                });
        mListener.onRewardedVideoAdPlayStart(info);
        // A fixed 2000 ms timer replaces playback here, while the SDK rewards and ends the ad when
        // its real video finishes.
        mHandler.postDelayed(end, VIDEO_MILLIS);
    }
}
