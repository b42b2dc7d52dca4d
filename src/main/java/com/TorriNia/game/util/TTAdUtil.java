/*
 * Loads and shows banner and rewarded video ads through TTAdNative and reports rewarded video
 * events to the game's JavaScript. Loading and showing are separate steps. The load methods store
 * the ad in a field when their listener fires, and the show methods act only if that field is set.
 * Closing a rewarded video starts loading the next one with the same ID and orientation. Playback
 * error, verified reward and skip are each sent as Gson JSON through ConchJNI.RunJS.
 */
package com.TorriNia.game.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.TorriNia.game.data.AppCallbackData;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.xiaowanzi.fkddx.R;

import game.JSBridge;

import layaair.game.browser.ConchJNI;

public class TTAdUtil {

    public static final String TAG = TTAdUtil.class.getSimpleName();

    private TTAdNative mTTAdNative;
    /**
     * Each field holds the ad that was last loaded and not yet replaced. It is null until a load
     * succeeds, and the reward video is cleared again once shown.
     */
    private TTBannerAd mTTBannerAd;
    private TTRewardVideoAd mTTRewardVideoAd;

    /**
     * Holds the banner view. It is emptied on a banner load error and when the user picks a
     * dislike reason.
     */
    private FrameLayout mBannerContainer;

    public TTAdUtil(TTAdNative ttAdNative, FrameLayout bannerContainer) {
        mTTAdNative = ttAdNative;
        mBannerContainer = bannerContainer;
    }

    /**
     * banner广告加载
     */
    public void loadBannerAD(String id) {
        // The old banner is dropped first so showBannerAD cannot show it while the new request is
        // pending or after it fails. The request asks for a 600 by 257 image.
        mTTBannerAd = null;
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .build();

        //请求广告
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "loadBannerAd onError: " + code + ", " + message);
                // A failed load also removes any banner already on screen.
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                //请求广告成功
                mTTBannerAd = ad;
            }

        });
    }

    /**
     * 显示banner广告
     */
    public void showBannerAD() {
        // Loading is asynchronous, so this returns here until onBannerAdLoad has stored an ad. A
        // loaded ad with no view is also skipped.
        if (mTTBannerAd == null) {
            return;
        }

        View bannerView = mTTBannerAd.getBannerView();
        if (bannerView == null) {
            return;
        }

        //设置轮播的时间间隔
        mTTBannerAd.setSlideIntervalTime(30 * 1000);

        // Earlier views are removed so the container holds only this banner. Its slide interval
        // was set just above to 30 * 1000 = 30000 ms.
        mBannerContainer.removeAllViews();
        mBannerContainer.addView(bannerView);
        //设置广告互动监听回调
        mTTBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "onAdClicked: 广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "onAdShow: 广告展示");
            }
        });

        //（可选）设置广告的关闭监听
        mTTBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAG, "onSelected: 点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel: 点击取消");
            }

            @Override
            public void onRefuse() {

            }
        });
    }


    /**
     * 加载激励视频广告
     *
     * @param videoId 广告id
     */
    public void loadReawardVideoAD(String videoId, int orientation) {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(videoId) //广告位id
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(orientation)//期望视频的播放方向
                .build();


        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only logged. mTTRewardVideoAd keeps whatever it held, and no
                // retry is made.
                Log.i(TAG, "onError: " + message);
            }

            //视频广告素材缓存完成的回调
            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "onRewardVideoCached: rewardVideoAd video cached");
            }

            //视频广告物料加载完成的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "onRewardVideoAdLoad: rewardVideoAd loaded 广告类型：" + ad.getRewardVideoAdType());
                // The interaction listener is attached at load time, so it is already in place
                // when showReawardVideoAD displays the ad.
                mTTRewardVideoAd = ad;

                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    //视频广告展示
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "onAdShow: rewardVideoAd show");
                    }

                    //视频广告的点击事件回调
                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "onAdVideoBarClick: rewardVideoAd bar click");
                    }

                    //视频广告关闭回调
                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "onAdClose: rewardVideoAd close");
                        // Reloading on close keeps an ad ready for the next show, reusing the
                        // captured videoId and orientation.
                        loadReawardVideoAD(videoId, orientation);
                    }

                    //视频广告播放完毕的回调，比如视频播放完毕等
                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete: rewardVideoAd complete");
                    }

                    //视频广告播放出错的回调
                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "onVideoError: rewardVideoAd error");

                        // A playback error sends "-1" and "2" without the ad type. The reward and
                        // skip callbacks include the type.
                        String json = new Gson().toJson(AppCallbackData.createData("-1", "2"));
                        ConchJNI.RunJS("natvieCallJs('video','" + json + "')");

                    }

                    //视频广告奖励的回调
                    //参数：视频是否有效，奖励数量，奖励名字
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.e(TAG, "onRewardVerify: verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                        // A reward that failed verification is not granted.
                        if (!rewardVerify) {
                            return;
                        }
                        // A verified reward sends "0" and "3" together with
                        // JSBridge.sShowVideoADType. The JSON is placed inside single quotes in
                        // the JS call.
                        String json = new Gson().toJson(AppCallbackData.createData("0", "3", JSBridge.sShowVideoADType));
                        Log.e(TAG, "onRewardVerify: json = " + json + ", type = " + JSBridge.sShowVideoADType);
                        ConchJNI.RunJS("natvieCallJs('video','" + json + "')");
                    }

                    //视频广告播放时跳过的回调
                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "onSkippedVideo: rewardVideoAd has onSkippedVideo");
                        // A skip sends "0" and "4" with the same ad type as the reward callback.
                        String json = new Gson().toJson(AppCallbackData.createData("0", "4", JSBridge.sShowVideoADType));
                        ConchJNI.RunJS("natvieCallJs('video','" + json + "')");
                    }
                });
            }
        });
    }

    public void showReawardVideoAD(Activity activity) {
        // The ad is cleared after showing so each loaded ad is shown only once. A second call
        // before the reload from onAdClose finishes gets the toast instead.
        if (mTTRewardVideoAd != null) {
            //展示广告
            mTTRewardVideoAd.showRewardVideoAd(activity);
            mTTRewardVideoAd = null;
        } else {
            Log.i(TAG, "showReawardVideoAD: 请先加载广告");
            Toast.makeText(activity, activity.getResources().getString(R.string.video_ad_loading_tip), Toast.LENGTH_SHORT).show();
        }
    }


}
