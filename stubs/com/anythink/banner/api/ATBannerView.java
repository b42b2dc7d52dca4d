// Stand-in for the AnyThink (TopOn) ad SDK: a banner view; a filled banner is a blue placeholder.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATPlaceholder;

public class ATBannerView extends FrameLayout {
    private final Handler mHandler = ATPlaceholder.mainHandler();
    private String mUnitId;
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    /**
     * Loads once: this stub never auto-refreshes, unlike the SDK banner, so the auto-refresh
     * callbacks are never called.
     */
    public void loadAd() {
        final String unitId = mUnitId;
        ATPlaceholder.request(mHandler, unitId, () -> {
            removeAllViews();
            View ad = ATPlaceholder.view(getContext(), "AD " + unitId, Color.rgb(21, 101, 192));
            ad.setOnClickListener(v -> mListener.onBannerClicked(new ATAdInfo(unitId)));
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mListener.onBannerLoaded();
            mListener.onBannerShow(new ATAdInfo(unitId));
        }, error -> mListener.onBannerFailed(error));
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
