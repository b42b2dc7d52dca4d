// Stand-in for the AnyThink (TopOn) ad SDK: requests native ads and keeps the one that filled.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;

import com.anythink.core.api.ATPlaceholder;

import java.util.Map;

public class ATNative {
    private final Handler mHandler = ATPlaceholder.mainHandler();
    private final Context mContext;
    private final String mUnitId;
    private final ATNativeNetworkListener mListener;
    private Map<String, Object> mLocalExtra;
    private NativeAd mNativeAd;

    public ATNative(Context context, String unitId, ATNativeNetworkListener listener) {
        mContext = context;
        mUnitId = unitId;
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    public void makeAdRequest() {
        ATPlaceholder.request(mHandler, mUnitId, () -> {
            mNativeAd = new NativeAd(mContext, mUnitId);
            mListener.onNativeAdLoaded();
        }, error -> mListener.onNativeAdLoadFail(error));
    }

    /** The ad that filled, handed out once; null when none is cached. */
    public NativeAd getNativeAd() {
        NativeAd ad = mNativeAd;
        mNativeAd = null;
        return ad;
    }
}
