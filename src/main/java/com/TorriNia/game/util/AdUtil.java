/*
 * Shows several ad types through the ad SDK: rewarded video, banner, two interstitial slots,
 * splash and self-rendered native, plus image ads built from CustomizeData. Results go back to the
 * game's script side through ConchJNI.RunJS or an AdCallback. Each format keeps its SDK object in
 * a field. A preload call creates that object and starts loading. A later show call either
 * displays the ready ad, or shows the loading dialog and loads again so the listener can show the
 * ad on load. Inner listener classes share the outer fields, chiefly isVideoShow and
 * csjRewardCode. createNativeAd must run before showNativeAd, which uses both the native loader
 * and its view.
 */
package com.TorriNia.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.TorriNia.game.data.CustomizeData;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import game.JSBridge;
import game.MainActivity;

import java.util.HashMap;
import java.util.Map;

import layaair.game.browser.ConchJNI;

/**
 * The context given to the constructor is cast to Activity when an ad is shown, and to
 * MainActivity when a custom ad starts a download, so it must be the game's main activity.
 */
public class AdUtil {

    public static final String TOPON_BANNER = "YOUR_TOPON_BANNER_ID";
    public static final String TOPON_INTERSTITIAL_AD = "YOUR_TOPON_INTERSTITIAL_ID";
    public static final String TOPON_NATIVE_AD = "YOUR_TOPON_NATIVE_ID";
    public static final String TOPON_REWARD_ID = "YOUR_TOPON_REWARD_ID";
    public static final String TOPON_SPLASH_AD = "YOUR_TOPON_SPLASH_ID";

    /**
     * Set just before a rewarded video is shown, and cleared when it closes or fails to play;
     * while it is true, neither showVideo nor a finished load calls show again, so one video
     * cannot be shown twice at once.
     */
    private boolean isVideoShow = false;
    private Context mContext;
    /**
     * Holds either the SDK banner view or, after showCustomizeAd with a banner config, a custom
     * ImageView; showBanner and hideBanner switch between the two.
     */
    private FrameLayout mBannerContainer;
    /**
     * The custom banner image, kept so hideBanner can remove it from the banner container.
     */
    private ImageView mImageView;

    //激励广告
    private int csjRewardCode = -1;

    //banner广告
    private ATBannerView mBannerView;

    //插屏广告
    private ATInterstitial mInterstitialAd;
    /**
     * Separate slot for the full-screen interstitial unit, loaded and shown through its own
     * listener class so its state stays apart from mInterstitialAd.
     */
    private ATInterstitial mInterstitialAdFull;

    //开屏广告
    private ATSplashAd splashAd;

    /**
     * Container the splash ad draws into; jumpToMainActivity empties it.
     */
    private FrameLayout mSplashFl;

    /**
     * The native ad currently rendered, kept so hideNative can clear and destroy it.
     */
    private  NativeAd mNativeAd;

    private  String bannerCodeId;
    /**
     * Banner ratio recorded by showBanner, after 0 or -1 has been replaced with 6.4.
     */
    private float currentRate;
    /**
     * Holds the native ad view or a custom native image; hideNative empties it.
     */
    private FrameLayout nativeBannerContainer;

    /**
     * Native loader made by createNativeAd; loadNativeAd asks it for a new ad, and showNativeAd
     * takes the cached one.
     */
    private ATNative atNatives;
    private SharedPreferences mSp;
    /**
     * Field initialisers run in textual order, so padding is set before adViewHeight uses it. For
     * example, if dp2px returns 30 for 10 and 720 for 240, adViewHeight is 720 - 60 = 660px, the
     * image area inside the padded native view.
     */
    private int padding = DensityUtil.dp2px(10);
    private int adViewHeight = DensityUtil.dp2px(240)-padding * 2;
    /**
     * Built once and reused for later native ads; loadNativeAd attaches it to
     * nativeBannerContainer again after it has been detached.
     */
    private ATNativeAdView anyThinkNativeAdView;
    private boolean bannerLoader = false;
    private boolean hasHandleJump = false; //是否已经跳转
    /**
     * Built when AdUtil is constructed, so JSBridge.mMainActivity must already be set; the
     * constructor also reads it for preferences. It renders native ads and supplies their click
     * view.
     */
    private final NativeDemoRender anyThinkRender = new NativeDemoRender(JSBridge.mMainActivity);
    /**
     * Top of the native ad as a fraction of window height, remembered so a custom native image
     * appears at the same place; 0, also the value before any native show, means a bottom-aligned
     * image.
     */
    private double mPosition = 0;
    /**
     * Replaced by every loadVideo call; after a close the listener reloads this same object in
     * place.
     */
    private ATRewardVideoAd mRewardVideoAd;

    /**
     * onPlay fires when an ad starts. onReward fires when a rewarded video closes, with 0 if it
     * was rewarded and -1 if not. onError passes -1 when a video is still being fetched, -100 for
     * video load or play failures, and -101 for interstitial failures.
     */
    public interface AdCallback {
        void onPlay(String fromKey);

        void onReward(int csjRewardCode, String fromKey);

        void onError(int errCode, String msg);
    }


    /**
     * Only stores references; no ad is requested until a preload, show or create method runs.
     */
    public AdUtil(FrameLayout bannerContainer, Context context, FrameLayout splashFl,FrameLayout nativeBannerContainer) {
        mBannerContainer = bannerContainer;
        mContext = context;
        mSplashFl = splashFl;
        this.nativeBannerContainer = nativeBannerContainer;
        mSp = JSBridge.mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
    }

    /**
     * Call when the host activity is destroyed; each object is checked for null because it exists
     * only after its show or load method has run.
     */
    public void onDestroy() {
        if (splashAd!=null){
            splashAd.onDestory();
        }

        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }

    //预加载-视频
    public void preLoadVideo(final AdCallback adCallback, String id, LoadingInterface loadingDialog,
                             final String fromKey) {
        // Loads without showing; on success the listener only logs, and a failure still reaches
        // adCallback.
        loadVideo(true, adCallback, id, loadingDialog, fromKey);
    }

    /**
     * The listener reads the mRewardVideoAd field, so it always acts on the newest object created
     * here. csjRewardCode returns to -1 so a reward from an earlier video cannot carry over.
     */
    private void loadVideo(boolean isPreLoad, final AdCallback adCallback, String id
            , final LoadingInterface loadingDialog, final String fromKey) {
        mRewardVideoAd = new ATRewardVideoAd(mContext, id);
        mRewardVideoAd.setAdListener(new MyATRewardVideoListener(isPreLoad, loadingDialog, adCallback, fromKey));
        mRewardVideoAd.load();
        csjRewardCode = -1;
    }


    /**
     * When a preloaded video is ready, a new listener replaces the preload one so callbacks reach
     * this caller and fromKey. Otherwise the loading dialog shows, and loadVideo(false, ...) shows
     * the ad from onRewardedVideoAdLoaded once loading ends.
     */
    public void showVideo(final AdCallback adCallback, LoadingInterface loadingDialog, String id, final String fromKey) {
        mobLog("showVideo_positive","showVideo_positive", JSBridge.mMainActivity.mNum);
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.setAdListener(new MyATRewardVideoListener(false, loadingDialog, adCallback, fromKey));
            //在合适的地方展示广告
            if (!isVideoShow) {
                // Set before show is called, so a second request made during the show call is
                // ignored.
                isVideoShow = true;
                mRewardVideoAd.show((Activity) mContext);
            }
        } else {
            //如果没来得及预加载，则直接做一次加载，展示loading，直到展示广告成功
            loadingDialog.showGameLoading(false, "");
            loadVideo(false, adCallback, id, loadingDialog, fromKey);
        }
    }
    /**
     * Replaces the old banner view: the container is emptied, then a new ATBannerView sized window
     * width by 50dp is added and its load begins. isHidden only sets visibility, so a hidden
     * banner still loads and showBanner can reveal it later.
     */
    public void loadBanner(final boolean isHidden, String codeId,float rate){
        Log.i("topon", "banner_loadBanner");
        mBannerContainer.removeAllViews();
        mBannerView = new ATBannerView(mContext);
        int width = DensityUtil.getWindowWidth();
        mBannerContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(width,DensityUtil.dp2px(50));
        mBannerContainer.addView(mBannerView,mLayoutParams);
        // 设置单次广告的slotId
        mBannerView.setUnitId(codeId);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                bannerLoader = true;
            }
            @Override
            public void onBannerFailed(AdError adError) {
                String msg = "";
                if (adError != null) {
                    msg = "code=" + adError.getCode() + "--desc=" + adError.getDesc();
                }
                LogUtil.log("onBannerFailed---info:" + msg);
                // Tells the script side the banner failed, with code -1.
                ConchJNI.RunJS("natvieCallJs('banner','-1')");
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                LogUtil.log("onBannerClicked");
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                LogUtil.log("onBannerShow");
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                LogUtil.log("onBannerClose");
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                LogUtil.log("onBannerAutoRefreshed");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                String msg = "";
                if (adError != null) {
                    msg = "code=" + adError.getCode() + "--desc=" + adError.getDesc();
                }
                LogUtil.log("onBannerAutoRefreshFail---info:" + msg);
            }
        });
        mBannerView.loadAd();
        bannerLoader = false;
        if (isHidden){
            mBannerView.setVisibility(View.GONE);
        }else {
            mBannerView.setVisibility(View.VISIBLE);
        }
    }
    //显示banner广告
    public void showBanner(String codeId,double left,double top,float rate) {
        // left is a fraction of window width; for example, left 0.25 on a 1080px window gives a
        // 270px left margin. A top of -1 pins the banner to the parent's bottom.
        Log.i("topon", "showbanner");
        this.bannerCodeId = codeId;
        // The cast requires the banner container's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mBannerContainer.getLayoutParams();
        layoutParams.leftMargin = (int) (left * DensityUtil.getWindowWidth());
        // The int cast truncates toward zero, so -1.0 and -1.5 both match this check.
        if (((int)top)==-1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }else {
            // The bottom rule is removed so it cannot conflict with the top margin set next.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.topMargin = (int) (top*DensityUtil.getWindowWidth());
        }
        mBannerContainer.setLayoutParams(layoutParams);
        // 开始请求广告
        if (mBannerView!=null){
            mBannerView.setVisibility(View.VISIBLE);
            // A view that still has a parent is still in its container, so only that container
            // needs to be made visible again.
            if (mBannerView.getParent()!=null){
                ViewGroup container = (ViewGroup) mBannerView.getParent();
                container.setVisibility(View.VISIBLE);
            }else {
                // a custom banner took its place in the container: the ad banner goes back
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(mBannerView);
            }
        }else {
            // First show with no banner view yet: 0 or -1 means no ratio was given, so 6.4 is
            // used, and a visible banner is loaded.
            if (rate==0||rate==-1){
                rate = 6.4f;
            }
            currentRate = rate;
            loadBanner(false,codeId,rate);
        }
    }

    //隐藏banner广告
    public void hideBanner(String codeId) {
        // Hides the banner instead of destroying it, so showBanner can reveal the same loaded
        // banner; a custom image, by contrast, is removed outright.
        Log.i("topon", "banner_hide");
        if (mBannerView!=null){
            mBannerView.setVisibility(View.GONE);
        }
        if (mBannerContainer!=null&&mImageView!=null){
            mBannerContainer.removeView(mImageView);
        }
    }

    //预加载-插屏AD
    public void preLoadInterstitialAd(final AdCallback adCallback, LoadingInterface loadingDialog, String id) {
        loadInterstitial(true, adCallback, loadingDialog, id);
    }

    /**
     * Replaces mInterstitialAd each time; the listener's preTag decides whether the ad is shown as
     * soon as loading ends.
     */
    private void loadInterstitial(boolean isPreLoad, final AdCallback adCallback, LoadingInterface loadingDialog, String id) {
        mInterstitialAd = new ATInterstitial(mContext, id);
        mInterstitialAd.setAdListener(new MyATInterstitialListener(isPreLoad, adCallback, loadingDialog, id));
        mInterstitialAd.load();
    }

    //展示插屏AD
    public void showInterstitial(final AdCallback adCallback, LoadingInterface loadingDialog, String id) {
        // A ready ad gets a fresh listener carrying this caller's callback. Its true flag only
        // affects load callbacks, which have already happened for a ready ad. An ad that is not
        // ready is loaded here and shown from onInterstitialAdLoaded.
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            mInterstitialAd.setAdListener(new MyATInterstitialListener(true, adCallback, loadingDialog, id));
            mInterstitialAd.show((Activity) mContext);
        } else {
            loadingDialog.showGameLoading(false, "");
            loadInterstitial(false, adCallback, loadingDialog, id);
        }
    }

    //预加载-插屏全屏AD
    public void preLoadInterstitialFullAd(final AdCallback adCallback, LoadingInterface loadingDialog, String id) {
        loadFullInterstitial(true, adCallback, loadingDialog, id);
    }

    /**
     * Works like loadInterstitial for the full-screen slot, using mInterstitialAdFull and its own
     * listener class.
     */
    private void loadFullInterstitial(boolean isPreLoad, final AdCallback adCallback, LoadingInterface loadingDialog, String id) {
        mInterstitialAdFull = new ATInterstitial(mContext, id);
        mInterstitialAdFull.setAdListener(new MyATInterstitialFullListener(isPreLoad, adCallback, loadingDialog, id));
        mInterstitialAdFull.load();
    }

    /**
     * Makes the same choice as showInterstitial, applied to the full-screen slot.
     */
    public void showInterstitialFull(final AdCallback adCallback, LoadingInterface loadingDialog, String id) {
        if (mInterstitialAdFull != null && mInterstitialAdFull.isAdReady()) {
            mInterstitialAdFull.setAdListener(new MyATInterstitialFullListener(true, adCallback, loadingDialog, id));
            mInterstitialAdFull.show((Activity) mContext);
        } else {
            loadingDialog.showGameLoading(false, "");
            loadFullInterstitial(false, adCallback, loadingDialog, id);
        }
    }

    /**
     * jumpToMainActivity runs both when no splash ad fills and when the shown ad is dismissed, so
     * in both cases the splash container is emptied.
     */
    public void showSplashAd(String codeId) {
        splashAd = new ATSplashAd((Activity)mContext, mSplashFl, codeId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.log("splash_onAdLoaded");
            }

            @Override
            public void onNoAdError(AdError adError) {
                String msg = "";
                if (adError != null) {
                    msg = "code==" + adError.getCode() + "desc==" + adError.getDesc();
                }
                LogUtil.log("splash_onNoAdError_info:" + msg);
                jumpToMainActivity();
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                LogUtil.log("splash_onAdShow");
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                LogUtil.log("splash_onAdClick");
            }

            @Override
            public void onAdDismiss(ATAdInfo entity) {
                LogUtil.log("splash_onAdDismiss");
                jumpToMainActivity();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                LogUtil.log("splash_onAdTick");
            }
        });

    }

    /**
     * Removes the splash views and destroys the splash object; nothing else is started here.
     */
    public void jumpToMainActivity() {
        mSplashFl.removeAllViews();
        if (splashAd!=null){
            splashAd.onDestory();
        }
    }

    /**
     * 创建原生自渲染广告
     */

    public void createNativeAd(String codeId) {

        // Load callbacks only log. showNativeAd later reads the cached ad with getNativeAd and
        // reports -1 to script when none is there.
        atNatives = new ATNative(JSBridge.mMainActivity, codeId, new ATNativeNetworkListener() {

            @Override

            public void onNativeAdLoaded() {
                LogUtil.log( "topon_load onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                if (adError!=null){
                    LogUtil.log("adError_desc==" + new Gson().toJson(adError));
                }
                LogUtil.log( "topon_load onNativeAdLoadFail");
            }

        });
        //设置希望返回的广告图片尺寸
        Map<String, Object> localMap = new HashMap<>();
        //传入需要请求广告图片的宽高
        localMap.put("key_width", DensityUtil.getWindowWidth()-padding*2);
        // Requested image size is window width less both paddings by adViewHeight, matching the
        // padded view below; with the earlier example and a 1080px window, that is 1020 by 660.
        localMap.put("key_height", adViewHeight);
        atNatives.setLocalExtra(localMap);
        // Reused if already built, so repeated calls keep a single native view object.
        if (anyThinkNativeAdView==null){
            anyThinkNativeAdView = new ATNativeAdView(JSBridge.mMainActivity);
        }
        anyThinkNativeAdView.setPadding(padding,padding,padding,padding);
        // Stays hidden until showNativeAd has an ad to put in it.
        anyThinkNativeAdView.setVisibility(View.GONE);
        // Full screen width by adViewHeight plus both paddings, for example 660 + 60 = 720px.
        nativeBannerContainer.addView(anyThinkNativeAdView,new FrameLayout.LayoutParams(JSBridge.mMainActivity.getResources().getDisplayMetrics().widthPixels, adViewHeight+padding*2));
    }
    public void loadNativeAd(){
        // hideNative and the close button detach the view, so it is attached again before the next
        // request.
        if (anyThinkNativeAdView!=null&&anyThinkNativeAdView.getParent()==null){
            nativeBannerContainer.addView(anyThinkNativeAdView,new FrameLayout.LayoutParams(JSBridge.mMainActivity.getResources().getDisplayMetrics().widthPixels, adViewHeight+padding*2));
        }
        // Does nothing until createNativeAd has built the loader.
        if (atNatives!=null){
            atNatives.makeAdRequest();
        }
    }

    /**
     * 根据SDK提供的广告素材，开发者自己控制信息流广告渲染方式
     */

    public void showNativeAd(double position) {
        this.mPosition = position;
        // Takes an ad already cached by makeAdRequest and loads nothing here; null means nothing
        // is cached and leads to the else branch.
        NativeAd nativeAd = atNatives.getNativeAd();
        nativeBannerContainer.setVisibility(View.VISIBLE);
        anyThinkNativeAdView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) anyThinkNativeAdView.getLayoutParams();
        // position is a fraction of window height; for example, 0.5 on a 2340px window puts the ad
        // 1170px down. The container and view are made visible before the cache check and hidden
        // again in the else branch.
        layoutParams.topMargin = (int) (DensityUtil.getWindowHeight()*position);
        if (nativeAd != null) {
            LogUtil.log( "xxl_topon", "showNativeAd");

            mNativeAd = nativeAd;
            // 设置广告事件监听
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    // Native event codes sent to script: 0 shown, 1 clicked, 2 video start, 3
                    // video end; -1 below means nothing was cached.
                    ConchJNI.RunJS("natvieCallJs('native','0')");
                    LogUtil.log( "xxl_topon", "native ad onAdImpressed:\n" + entity.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    ConchJNI.RunJS("natvieCallJs('native','1')");
                    LogUtil.log( "xxl_topon", "native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    ConchJNI.RunJS("natvieCallJs('native','2')");
                    LogUtil.log( "xxl_topon", "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    ConchJNI.RunJS("natvieCallJs('native','3')");
                    LogUtil.log( "xxl_topon", "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    LogUtil.log( "xxl_topon", "native ad onAdVideoProgress:" + progress);
                }

            });

            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    //广告关闭按钮的回调
                    LogUtil.log( "xxl_topon", "native ad onAdCloseButtonClick");
                    // The close button detaches the view; loadNativeAd attaches it again when it
                    // finds the view without a parent.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    nativeBannerContainer.setVisibility(View.GONE);
                    anyThinkNativeAdView.setVisibility(View.GONE);
                }
            });

            // 渲染自渲染广告

            try {
                LogUtil.log( "xxl_topon", "renderAdView");
                // A render failure is only logged; the view is still shown and prepared for clicks
                // below.
                mNativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);
            } catch (Exception e) {
                LogUtil.log( "xxl_topon", "Exception" + e.getMessage());
            }

            // 渲染自渲染布局
            anyThinkNativeAdView.setVisibility(View.VISIBLE);

            // 渲染交互
            mNativeAd.prepare(anyThinkNativeAdView, anyThinkRender.getClickView(), null);


        } else {
            nativeBannerContainer.setVisibility(View.GONE);
            anyThinkNativeAdView.setVisibility(View.GONE);
            LogUtil.log( "xxl_topon", "no cache");
            ConchJNI.RunJS("natvieCallJs('native','-1')");
        }
    }
    public void hideNative(){
        LogUtil.log( "xxl_topon", "hideNative");
        // Clears and destroys the shown ad, empties the container, then requests the next native
        // ad so a later showNativeAd has one cached.
        if (mNativeAd!=null){
            mNativeAd.clear(anyThinkNativeAdView);
            mNativeAd.destory();
        }
        if (nativeBannerContainer!=null){
            nativeBannerContainer.removeAllViews();
            nativeBannerContainer.setVisibility(View.GONE);
        }
        loadNativeAd();
    }
    /**
     * A config of banner_ad replaces the banner container's content with a 60dp image at the
     * bottom; any other config fills the native container with a 240dp image. Both load getUrl
     * with Glide and report clicks to script. mBannerView keeps its reference, so showBanner can
     * put the SDK banner back.
     */
    public void showCustomizeAd(CustomizeData customizeData) {
        if ("banner_ad".equals(customizeData.getConfig())){
            if (mBannerContainer!=null&&mContext!=null){
                mBannerContainer.removeAllViews();
                mImageView = new ImageView(mContext);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(60));
                layoutParams.gravity = Gravity.BOTTOM;
                mImageView.setLayoutParams(layoutParams);
                mBannerContainer.addView(mImageView);
                Glide.with(mContext).load(customizeData.getUrl()).into(mImageView);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports banner code 1 to script, then passes getPath to
                        // MainActivity.downLoadApk.
                        ConchJNI.RunJS("natvieCallJs('banner','1')");
                        // 下载文件
                        ((MainActivity) mContext).downLoadApk(customizeData.getPath(),false);
                    }
                });
            }

        }else {
            if (nativeBannerContainer!=null&&mContext!=null){
                nativeBannerContainer.setVisibility(View.VISIBLE);
                nativeBannerContainer.removeAllViews();
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(240));
                // mPosition holds the last showNativeAd position, so the custom image takes the
                // same place as the native ad, or the bottom when it is 0.
                if (mPosition==0){
                    layoutParams.gravity = Gravity.BOTTOM;
                }else {
                    layoutParams.topMargin = (int) (DensityUtil.getWindowHeight()*mPosition);
                }
                imageView.setLayoutParams(layoutParams);
                nativeBannerContainer.addView(imageView);
                Glide.with(mContext).load(customizeData.getUrl()).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Code 4 marks a custom native click; type 1 opens getPath as a link, and
                        // any other type downloads it.
                        ConchJNI.RunJS("natvieCallJs('native','4')");
                        // 类型为1时打开链接
                        if ("1".equals(customizeData.getType())){
                            Uri uri = Uri.parse(customizeData.getPath());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(intent);
                        }else {
                            // 下载文件
                            ((MainActivity) mContext).downLoadApk(customizeData.getPath(),false);
                        }
                    }
                });
            }
        }

    }
    public void mobLog(String type, String name, int num) {
    }
    //激励AD回调
    public class MyATRewardVideoListener implements ATRewardVideoListener {
        /**
         * isPreLoad decides whether a finished load should show the video. A listener is made for
         * each load or show so it carries that request's callback and fromKey.
         */
        private boolean isPreLoad;
        private LoadingInterface mLoadingDialog;
        private AdCallback mCallback;
        private String mFromKey;


        public MyATRewardVideoListener(boolean preTag, LoadingInterface loadingDialog, AdCallback callback, String fromKey) {
            isPreLoad = preTag;
            mLoadingDialog = loadingDialog;
            mCallback = callback;
            mFromKey = fromKey;
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // Only a load started by showVideo shows the video here; if the ad is not ready, or
            // another video is already showing, the caller gets -1 instead.
            if (!isPreLoad) {
                mLoadingDialog.closeGameLoadingDialog();
                if (!mRewardVideoAd.isAdReady() || isVideoShow) {
                    mCallback.onError(-1, "还在拉取数据");
                } else {
                    isVideoShow = true;
                    mRewardVideoAd.show((Activity) mContext);
                }
            }
            LogUtil.log("onRewardedVideoAdLoaded--preTag=" + isPreLoad);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            if (!isPreLoad) {
                mLoadingDialog.closeGameLoadingDialog();
            }
            String errorMsg;
            if (adError != null) {
                errorMsg = "video load error:code=" + adError.getCode() + "--msg=" + adError.getDesc();
            } else {
                errorMsg = "video load unknown error";
            }
            if (isPreLoad) {
                mobLog("videoError","videoError",JSBridge.mMainActivity.mNum+1);
            }else {
                mobLog("videoError","videoError",JSBridge.mMainActivity.mNum);
            }
            // Both preload and direct-load failures reach the callback with -100.
            mCallback.onError(-100, errorMsg);
            LogUtil.log( "onRewardedVideoAdFailed--msg=" + errorMsg);
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            // Reset when play starts, so only a PlayEnd or onReward during this play marks it as
            // rewarded.
            csjRewardCode = -1;
            mCallback.onPlay(mFromKey);
            LogUtil.log("onRewardedVideoAdPlayStart--preTag=" + isPreLoad);
            mobLog("videoStart","videoStart",JSBridge.mMainActivity.mNum);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            // Either this callback or onReward sets 0, and onRewardedVideoAdClosed passes the
            // value on.
            csjRewardCode = 0;//播放完成，播完奖励
            LogUtil.log("onRewardedVideoAdPlayEnd--preTag=" + isPreLoad);
            mobLog("videoPlayEnd","videoPlayEnd",JSBridge.mMainActivity.mNum);
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
            // Cleared so the next showVideo is free to show again.
            isVideoShow = false;
            String errorMsg;
            if (adError != null) {
                errorMsg = "video play error:code=" + adError.getCode() + "--msg=" + adError.getDesc();
            } else {
                errorMsg = "video play unknown error";
            }
            mCallback.onError(-100, errorMsg);
            if (!isPreLoad) {
                mLoadingDialog.closeGameLoadingDialog();
            }
            mobLog("videoPlayError","videoPlayError",JSBridge.mMainActivity.mNum);
            LogUtil.log( "onRewardedVideoAdPlayFailed--msg=" + errorMsg);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            isVideoShow = false;
            // The reward is decided at close: 0 if PlayEnd or onReward fired during this play,
            // otherwise -1.
            mCallback.onReward(csjRewardCode, mFromKey);
            mobLog("videoClose","videoClose",JSBridge.mMainActivity.mNum);
            if (mRewardVideoAd != null) {
                // Marked as a preload so the reload after close does not show the next video
                // straight away.
                isPreLoad=true;
                mRewardVideoAd.load();
            }
            LogUtil.log( "onRewardedVideoAdClosed--preTag=" + isPreLoad);
        }
            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                LogUtil.log( "onRewardedVideoAdPlayClicked--preTag=" + isPreLoad);
                mobLog("videoClick","videoClick",JSBridge.mMainActivity.mNum);
            }

            @Override
            public void onReward(ATAdInfo entity) {
                csjRewardCode = 0;//播放完成，播完奖励
                mobLog("videoReward","videoReward",JSBridge.mMainActivity.mNum);
                LogUtil.log( "onReward--preTag=" + isPreLoad);
            }
    }

    /**
     * preTag false means the load came from a show call, so the load callback shows the ad and
     * closes the loading dialog.
     */
    public class MyATInterstitialListener implements ATInterstitialListener {

        private boolean mPreTag;
        private AdCallback mCallback;
        private LoadingInterface mLoadingInterface;
        private String fromKey;

        public MyATInterstitialListener(boolean preTag, AdCallback adCallback,
                                        LoadingInterface loadingDialog, String id) {
            mPreTag = preTag;
            mCallback = adCallback;
            mLoadingInterface = loadingDialog;
            fromKey = id;
        }

        @Override
        public void onInterstitialAdLoaded() {
            if (!mPreTag) {
                if (mInterstitialAd.isAdReady()) {
                    mInterstitialAd.show((Activity) mContext);
                }
                // The dialog closes whether or not the loaded ad could be shown.
                mLoadingInterface.closeGameLoadingDialog();
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            String errorMsg;
            if (adError != null) {
                errorMsg = "interstitialAd load error:code=" + adError.getCode() + "--msg=" + adError.getDesc();
            } else {
                errorMsg = "interstitialAd load unknown error";
            }
            mCallback.onError(-101, errorMsg);
            if (!mPreTag) {
                mLoadingInterface.closeGameLoadingDialog();
            }
            LogUtil.log( "onInterstitialAdLoadFail--msg==" + errorMsg);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            // Script click codes: 1 for this slot, 2 for the full-screen slot.
            ConchJNI.RunJS("natvieCallJs('interstitial','1')");
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            mCallback.onPlay(fromKey);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            // Closing starts the next load as a preload with the same callback, so the following
            // showInterstitial can find a ready ad.
            preLoadInterstitialAd(mCallback, mLoadingInterface, fromKey);
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {
            mCallback.onPlay(fromKey);
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            String errorMsg;
            if (adError != null) {
                errorMsg = "interstitialAd play error:code=" + adError.getCode() + "--msg=" + adError.getDesc();
            } else {
                errorMsg = "interstitialAd play unknown error";
            }
            mCallback.onError(-101, errorMsg);
            if (!mPreTag) {
                mLoadingInterface.closeGameLoadingDialog();
            }
            LogUtil.log( "onInterstitialAdVideoError--msg==" + errorMsg);
        }


    }

    /**
     * Follows the same flow as MyATInterstitialListener, but bound to mInterstitialAdFull and
     * preLoadInterstitialFullAd, with click code 2.
     */
    public class MyATInterstitialFullListener implements ATInterstitialListener {

        private boolean mPreTag;
        private AdCallback mCallback;
        private LoadingInterface mLoadingInterface;
        private String fromKey;

        public MyATInterstitialFullListener(boolean preTag, AdCallback adCallback,
                                            LoadingInterface loadingDialog, String id) {
            mPreTag = preTag;
            mCallback = adCallback;
            mLoadingInterface = loadingDialog;
            fromKey = id;
        }

        @Override
        public void onInterstitialAdLoaded() {
            if (!mPreTag) {
                if (mInterstitialAdFull.isAdReady()) {
                    mInterstitialAdFull.show((Activity) mContext);
                }
                mLoadingInterface.closeGameLoadingDialog();
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            String errorMsg;
            if (adError != null) {
                errorMsg = "interstitialAd load error:code=" + adError.getCode() + "--msg=" + adError.getDesc();
            } else {
                errorMsg = "interstitialAd load unknown error";
            }
            mCallback.onError(-101, errorMsg);
            if (!mPreTag) {
                mLoadingInterface.closeGameLoadingDialog();
            }
            LogUtil.log( "onInterstitialAdLoadFail--msg==" + errorMsg);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            ConchJNI.RunJS("natvieCallJs('interstitial','2')");
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            mCallback.onPlay(fromKey);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            // Reloads the full-screen slot after close, as a preload.
            preLoadInterstitialFullAd(mCallback, mLoadingInterface, fromKey);
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {
            mCallback.onPlay(fromKey);
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            String errorMsg;
            if (adError != null) {
                errorMsg = "interstitialAd play error:code=" + adError.getCode() + "--msg=" + adError.getDesc();
            } else {
                errorMsg = "interstitialAd play unknown error";
            }
            // Load and play errors from both interstitial slots share code -101.
            mCallback.onError(-101, errorMsg);
            if (!mPreTag) {
                mLoadingInterface.closeGameLoadingDialog();
            }
            LogUtil.log( "onInterstitialAdVideoError--msg==" + errorMsg);
        }
    }

}
