// Stand-in for the Pangle (bytedance) ad SDK: the ad loader that the SDK hands its caller.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    void loadBannerAd(AdSlot adSlot, BannerAdListener listener);

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
