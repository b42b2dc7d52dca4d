// Stand-in for the AnyThink (TopOn) ad SDK: a splash ad, requested when made and shown in its
// container as a green placeholder with a skip button; it is dismissed after SHOW_MILLIS.
package com.anythink.splashad.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATPlaceholder;

public class ATSplashAd {
    public static final long SHOW_MILLIS = 5000;

    private final Handler mHandler = ATPlaceholder.mainHandler();

    public ATSplashAd(Activity activity, ViewGroup container, String unitId, ATSplashAdListener listener) {
        ATAdInfo info = new ATAdInfo(unitId);
        // Unlike the real SDK, no ad server is asked here: whether the splash fills depends only
        // on whether unitId is empty.
        ATPlaceholder.request(mHandler, unitId, () -> {
            listener.onAdLoaded();
            View ad = ATPlaceholder.view(activity, "SPLASH AD " + unitId, Color.rgb(0, 121, 107));
            ad.setOnClickListener(v -> listener.onAdClick(info));
            container.addView(ad, new FrameLayout.LayoutParams(-1, -1));
            View skip = ATPlaceholder.closeButton(activity, "跳过");
            skip.setOnClickListener(v -> {
                mHandler.removeCallbacksAndMessages(null);
                listener.onAdDismiss(info);
            });
            container.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            listener.onAdShow(info);
            for (long left = SHOW_MILLIS - 1000; left >= 0; left -= 1000) {
                final long tick = left;
                mHandler.postDelayed(() -> listener.onAdTick(tick), SHOW_MILLIS - left);
            }
            mHandler.postDelayed(() -> listener.onAdDismiss(info), SHOW_MILLIS);
        }, listener::onNoAdError);
    }

    public void onDestory() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
