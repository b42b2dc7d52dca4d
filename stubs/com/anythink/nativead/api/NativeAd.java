// Stand-in for the AnyThink (TopOn) ad SDK: a filled native ad. It is rendered by the app's
// renderer, gets a close button, reports its impression once prepared and a click on any click
// view.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATPlaceholder;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final Handler mHandler = ATPlaceholder.mainHandler();
    private final Context mContext;
    private final ATAdInfo mInfo;
    private final CustomNativeAd mMaterial;
    private final List<View> mClickViews = new ArrayList<>();
    private ATNativeEventListener mEventListener;
    private ATNativeDislikeListener mDislikeListener;

    NativeAd(Context context, String unitId) {
        mContext = context;
        mInfo = new ATAdInfo(unitId);
        mMaterial = new CustomNativeAd(unitId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        mEventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        mDislikeListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        // Network type is always 0 here; the SDK passes the id of the network that filled.
        View content = renderer.createView(mContext, 0);
        renderer.renderAdView(content, mMaterial);
        view.removeAllViews();
        view.addView(content);
        TextView close = ATPlaceholder.closeButton(mContext, "×");
        close.setOnClickListener(v -> {
            if (mDislikeListener != null) {
                mDislikeListener.onAdCloseButtonClick(view, mInfo);
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    /**
     * layoutParams is ignored in this stub; the SDK uses it to place the ad-choice view.
     */
    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        mClickViews.clear();
        mClickViews.addAll(clickViews);
        for (View clickView : mClickViews) {
            clickView.setOnClickListener(v -> {
                if (mEventListener != null) {
                    mEventListener.onAdClicked(view, mInfo);
                }
            });
        }
        mHandler.post(() -> {
            if (mEventListener != null) {
                mEventListener.onAdImpressed(view, mInfo);
            }
        });
    }

    public void clear(ATNativeAdView view) {
        for (View clickView : mClickViews) {
            clickView.setOnClickListener(null);
            clickView.setClickable(false);
        }
        mClickViews.clear();
    }

    public void destory() {
        mHandler.removeCallbacksAndMessages(null);
        mEventListener = null;
        mDislikeListener = null;
    }
}
