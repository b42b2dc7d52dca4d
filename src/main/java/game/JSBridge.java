/*
 * Exposes static entry points that the game's JavaScript calls, and answers by running
 * `natvieCallJs(tag, payload)` through `ConchJNI.RunJS`. Most methods post their work to
 * `mHandler`, which is bound to the main looper, so activity, ad, WeChat and sound calls run on
 * the UI thread while the caller returns at once. Results then reach the script later under tags
 * such as 'check', 'video' and 'error'. State is shared through static fields: `mMainActivity`
 * must be assigned before any method that touches it, the "game" SharedPreferences file holds
 * account and profile values, and the share and screenshot fields carry a share request's
 * parameters into the screenshot flow it starts.
 */
package game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.TorriNia.game.data.AppCallbackData;
import com.TorriNia.game.data.CustomizeData;
import com.TorriNia.game.data.WechatPayPrepareData;
import com.TorriNia.game.event.SplashCloseEvent;
import com.TorriNia.game.screenshot.ScreenShotActivity;
import com.TorriNia.game.util.AdUtil;
import com.TorriNia.game.util.DeviceIdUtils;
import com.TorriNia.game.util.ShareUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.xiaowanzi.fkddx.R;

import java.util.UUID;

import layaair.game.browser.ConchJNI;

import org.greenrobot.eventbus.EventBus;

/**
 * JS调用java
 */
public class JSBridge {

    /**
     * One Gson instance reused to build every 'video' callback payload and to parse pay JSON.
     */
    private static Gson sGson = new Gson();

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whatever
     * thread the bridge method was called from.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    // MainActivity对象
    public static MainActivity mMainActivity = null;

    public static long oldTime = 0;
    public static long newTime = System.currentTimeMillis();

    /**
     * Set to false by `loginWeChat` and to true by `bindWeChat` before the same WeChat auth
     * request is sent, so later code can tell a plain login from an account bind.
     */
    public static boolean sIsBindWechat = false;

    // 截图区域
    public static float sScreenshotX = 0.0f;
    public static float sScreenshotY = 0.0f;
    public static float sScreenshotWidth = 1f;
    public static float sScreenshotHeight = 1f;
    /**
     * 0 makes `appShappShareare` open `ScreenShotActivity` directly; any other value routes
     * through `requestSDPermission` instead. `saveScreen` forces it to 1.
     */
    public static int sIsSaveToAlbum = 0;

    // 是否微信分享
    public static boolean sIsWechatShare = false;

    /**
     * Kept in a static field so the reward callback, which fires later, can report which reward
     * type the video was shown for; a newer `showVideoAD` call replaces it.
     */
    public static String sShowVideoADType;

    // 发起分享时，透传参数
    public static String sShareTitle;
    public static String sShareTip;
    public static String sShareUrl;

    /**
     * 登录类型
     */
    public static String loginType() {
        // All profile and account values live in the private "game" preferences file; "0" is
        // returned when no login type was ever stored.
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("loginType", "0");
    }

    /**
     * 首次进入
     *
     */
    public static int login() {
        // The return value cannot carry the answer because the check runs later on the main
        // thread, so the result is pushed back to JS instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Tells subscribers to close the splash before the account check is reported.
                EventBus.getDefault().post(SplashCloseEvent.createData());
                SharedPreferences account = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
                String accounts = account.getString("account", "");
                // No stored account sends 'check' with '1'; any stored account, guest or
                // otherwise, sends '0'.
                if ("".equals(accounts)) {
                    ConchJNI.RunJS("natvieCallJs('check','1')");
                } else {
                    ConchJNI.RunJS("natvieCallJs('check','0')");
                }
            }
        });
        // Constant returned immediately, independent of the check result.
        return 2;
    }

    /**
     * 游客登录
     */
    public static void loginGuest() {
        // A new random UUID on every call, so each guest login replaces any account stored before.
        String uuid = UUID.randomUUID().toString();

        SharedPreferences sp = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginType", "2");
        editor.putString("account", uuid);
        // `commit` writes synchronously, so the account is on disk before JS is told the check
        // passed.
        editor.commit();
        Log.i("TAG_uid1",uuid);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ConchJNI.RunJS("natvieCallJs('check','0')");
            }
        });
    }

    public static void loginGuest2() {
        // Unlike `loginGuest`, the account is the device id, so repeated guest logins on one
        // device keep the same account value.
        String idfa = getIDFA();

        SharedPreferences sp = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Must be checked before the put below; once the account is written, the registration
        // event would never fire again. Example: the first call with an empty account reports
        // registration and then login; later calls report login only.
        if(sp.getString("account","").equals("")){
            // 首次登录时注册账号
            Tracking.setRegisterWithAccountID(idfa);
        }
        Tracking.setLoginSuccessBusiness(idfa);
        editor.putString("loginType", "2");
        editor.putString("account", idfa);
        editor.commit();
        Log.i("TAG_uid2",idfa);


        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ConchJNI.RunJS("natvieCallJs('check','0')");
            }
        });
    }

    /**
     * 得到用户名称
     */
    public static String loginName() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("name", "");
    }

    /**
     * 得到头像地址
     */
    public static String getAvatar() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("avatar", "");
    }

    /**
     * 得到性别
     */
    public static String getGender() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("sex", "0");
    }

    /**
     * 得到uid
     */
    public static String getUid() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("account", "");
        // Each call with a non-empty account also reports a login to Tracking, so this getter has
        // a side effect.
        if (!"".equals(userId))
        {
            Tracking.setLoginSuccessBusiness(userId);
        }
        return userId;
    }

    /**
     * 微信登陆
     */
    public static void loginWeChat() {
        // The login path does not check whether WeChat is installed, unlike `bindWeChat` below.
        sIsBindWechat = false;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                postWechatLoginMessage();
            }
        });
    }

    public static void bindWeChat() {
        sIsBindWechat = true;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // When WeChat is missing, the localized tip is sent to JS as an 'error' and no
                // auth request is made.
                if (0 == haveWeChat()) {
                    ConchJNI.RunJS("natvieCallJs('error','"+GameApplication.getInstance().getString(R.string.wx_not_install_tip)+"')");
                } else {
                    postWechatLoginMessage();
                }
            }
        });
    }

    /**
     * Builds a WeChat OAuth request asking for the user-info scope with the fixed state "game",
     * and sends it through the application's shared `IWXAPI`. The outcome arrives through the
     * WeChat SDK's response path, not through this method.
     */
    private static void postWechatLoginMessage() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "game";
        GameApplication.getInstance().getWXAPI().sendReq(req);
    }

    /**
     * 是否更新玩家信息
     */
    public static int updateUserInfo() {
        // Read-and-clear flag: the stored value is returned once and reset to 0, so a second call
        // returns 0 until something sets "updateInfo" again.
        SharedPreferences sharedPreferences = GameApplication.getInstance().getSharedPreferences("game", Context.MODE_PRIVATE);
        int update = sharedPreferences.getInt("updateInfo", 0);

        //还原为0，下次不会认为有更新
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("updateInfo", 0);
        editor.commit();

        return update;
    }
    /**
     * 获取版本
     */
    public static String getVersion() {
        return GameApplication.sGameVersion;
    }

    /**
     * IDFA
     */
    public static String getIDFA() {
        // Despite the name, this returns the id from `DeviceIdUtils` for the application context,
        // not an advertising identifier.
        return DeviceIdUtils.getDeviceId(GameApplication.getInstance());
    }

    /**
     * 获取微信的UnionID
     */
    public static String getWXUnionID() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("wx_unionid", "");
    }

    /**
     * 获取微信的OpenID
     */
    public static String getWXOpenID() {
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sharedPreferences.getString("wx_openid", "");
    }

    private static final String TAG = JSBridge.class.getSimpleName();


    /**
     * Two modes: with an image URL, the image is downloaded and shared immediately. Without one,
     * `params` describes a screen region, and sharing goes through the screenshot flow using the
     * static share fields. `params` is only read in the second mode.
     */
    public static void appShappShareare(String title, String tips, String url, String image, String params) {
        Log.e(TAG, "appShare: title = " + title + ", tips = " + tips + ", url = " + url
                + ", image = " + image + ", params = " + params);

        // This check and the Toast run on the calling thread, before anything is posted.
        if (0 == haveWeChat()) {
            Toast.makeText(mMainActivity, mMainActivity.getResources().getString(R.string.wx_not_install_tip), Toast.LENGTH_SHORT).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(image)) {
                        // 分享网络图片
                        Glide.with(mMainActivity).asBitmap().load(image).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // 缩放为100x100的缩略图
                                if (resource.getHeight() > 100 && resource.getWidth() > 100) {
                                    resource = Bitmap.createScaledBitmap(resource, 100, 100, true);
                                }

                                if (resource != null) {
                                    ShareUtil.shareImage(title, tips, url, resource);
                                } else {
                                    Toast.makeText(mMainActivity, mMainActivity.getResources().getString(R.string.wx_share_download_image_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                Toast.makeText(mMainActivity, mMainActivity.getResources().getString(R.string.wx_share_download_image_fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // Stored statically rather than passed as Intent extras, because the
                        // screenshot activity below is started with a bare Intent.
                        sShareTitle = title;
                        sShareTip = tips;
                        sShareUrl = url;

                        // Comma-separated as x,y,width,height,saveFlag; fields that are absent
                        // keep whatever value the previous call or `saveScreen` left. Example:
                        // "0,0.2,1,0.5,1" sets y=0.2 and height=0.5, then takes the permission
                        // path because the flag is 1. "0,0.1" leaves width, height and the flag
                        // from earlier. A non-numeric field throws NumberFormatException.
                        String[] split = params.split(",");
                        if (split.length > 0) {
                            sScreenshotX = Float.parseFloat(split[0]);
                        }

                        if (split.length > 1) {
                            sScreenshotY = Float.parseFloat(split[1]);
                        }

                        if (split.length > 2) {
                            sScreenshotWidth = Float.parseFloat(split[2]);
                        }

                        if (split.length > 3) {
                            sScreenshotHeight = Float.parseFloat(split[3]);
                        }

                        if (split.length > 4) {
                            sIsSaveToAlbum = Integer.parseInt(split[4]);
                        }

                        Log.e(TAG, "appShare: sScreenshotY = " + sScreenshotY
                                + ", sScreenshotHeight = " + sScreenshotHeight
                                + ", sIsSaveToAlbum = " + sIsSaveToAlbum);

                        // 截屏
                        if (sIsSaveToAlbum == 0) {
                            // With flag 0 the screenshot screen opens immediately; otherwise the
                            // permission request comes first.
                            Intent intent = new Intent(mMainActivity, ScreenShotActivity.class);
                            mMainActivity.startActivity(intent);
                        } else {
                            mMainActivity.requestSDPermission();
                        }

                        // Set after the screenshot flow is started, marking this capture as a
                        // WeChat share rather than a plain save.
                        sIsWechatShare = true;
                    }
                }
            });
        }
    }

    /**
     * `param` is only logged; the region is reset to the defaults 0,0,1,1 and the save flag to 1,
     * so this always takes the permission path and never shares.
     */
    public static void saveScreen(String param) {
        Log.e(TAG, "saveScreen: param = " + param);

        sScreenshotX = 0.0f;
        sScreenshotY = 0.0f;
        sScreenshotWidth = 1f;
        sScreenshotHeight = 1f;
        sIsSaveToAlbum = 1;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.requestSDPermission();
            }
        });
    }


    public static void finishIOSPay() {

    }

    public static void starPayServer() {

    }

    /**
     * 激活
     */
    public static void initAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // No ad SDK is touched; the script simply receives a 'video' callback with codes
                // "0" and "1".
                String json = sGson.toJson(AppCallbackData.createData("0", "1"));
                ConchJNI.RunJS("natvieCallJs('video','" + json + "')");
            }
        });
    }

    /**
     * 初始化轮播广告
     */
    public static void initBannerAD(final String token) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Banner, native and splash methods just forward the token and arguments to
                // `AdUtil` on the main thread; their results are not reported back to JS here.
                mMainActivity.getAdUtil().loadBanner(true, token, -1);
            }
        });
    }

    /**
     * 显示轮播广告
     */
    public static void showBannerAD(final String token) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getAdUtil().showBanner(token, 0, -1, -1);
            }
        });
    }

    /**
     * 关闭轮播广告
     */
    public static void closeBannerAD(final String token) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getAdUtil().hideBanner(token);
            }
        });
    }

    /**
     * 初始化原生广告
     */
    public static void initFlow(final String token) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getAdUtil().createNativeAd(token);
            }
        });
    }

    /**
     * 重新加载原生广告信息流
     */
    public static void reloadingFlow() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getAdUtil().loadNativeAd();
            }
        });
    }

    /**
     * 显示原生广告信息流
     */
    public static void showFlow(final double distance) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // `distance` is passed through unchanged; how it is used is up to `AdUtil`.
                mMainActivity.getAdUtil().showNativeAd(distance);
            }
        });
    }

    /**
     * 关闭原生广告
     */
    public static void closeFlow() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getAdUtil().hideNative();
            }
        });
    }

    /**
     * 显示开屏广告
     */
    public static void showSplashAd(final String token) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getAdUtil().showSplashAd(token);
            }
        });

    }

    /**
     * 加载原生插屏全屏广告
     */
    public static void initInterstitialAd(final String token) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Callbacks are empty, so preload success or failure is not reported to the
                // script.
                AdUtil.AdCallback adCallback = new AdUtil.AdCallback() {
                    @Override
                    public void onPlay(String str) {

                    }

                    @Override
                    public void onError(int code, String str) {

                    }

                    @Override
                    public void onReward(int code, String str) {

                    }
                };
                // This pair uses `AdUtil`'s full-screen interstitial calls, while
                // `initInterstitialAd2` and `showInterstitialAd2` below use the non-full ones.
                mMainActivity.getAdUtil().preLoadInterstitialFullAd(adCallback, mMainActivity, token);
            }
        });
    }

    /**
     * 显示原生插屏全屏广告
     */
    public static void showInterstitialAd(final String token) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                AdUtil.AdCallback adCallback = new AdUtil.AdCallback() {
                    @Override
                    public void onPlay(String str) {

                    }

                    @Override
                    public void onError(int code, String str) {

                    }

                    @Override
                    public void onReward(int code, String str) {

                    }
                };
                mMainActivity.getAdUtil().showInterstitialFull(adCallback, mMainActivity, token);
            }
        });
    }

    /**
     * 加载原生插屏广告
     */
    public static void initInterstitialAd2(final String token) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdUtil.AdCallback adCallback = new AdUtil.AdCallback() {
                    @Override
                    public void onPlay(String str) {

                    }

                    @Override
                    public void onError(int code, String str) {

                    }

                    @Override
                    public void onReward(int code, String str) {

                    }
                };
                mMainActivity.getAdUtil().preLoadInterstitialAd(adCallback, mMainActivity, token);
            }
        });
    }

    /**
     * 显示原生插屏广告
     */
    public static void showInterstitialAd2(final String token) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                AdUtil.AdCallback adCallback = new AdUtil.AdCallback() {
                    @Override
                    public void onPlay(String str) {

                    }

                    @Override
                    public void onError(int code, String str) {

                    }

                    @Override
                    public void onReward(int code, String str) {

                    }
                };
                mMainActivity.getAdUtil().showInterstitial(adCallback, mMainActivity, token);
            }
        });
    }

    /**
     * 加载激励视频
     */
    public static void initVideoAD(final String token) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdUtil.AdCallback adCallback = new AdUtil.AdCallback() {
                    @Override
                    public void onPlay(String str) {

                    }

                    @Override
                    public void onError(int code, String str) {

                    }

                    @Override
                    public void onReward(int code, String str) {

                    }
                };
                // Preload uses the same "common" placement that `showVideoAD` passes when showing.
                mMainActivity.getAdUtil().preLoadVideo(adCallback, token, mMainActivity, "common");
            }
        });
    }

    public static int sOrderId = 0;

    /**
     * 展示激励视频
     */
    public static void showVideoAD(final String token, String type) {
        sShowVideoADType = type;
        // Strips all double quotes, so a JSON-quoted value such as "\"coin\"" becomes coin before
        // it is echoed back to JS.
        sShowVideoADType = sShowVideoADType.replace("\"", "");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("TAG===", "执行2_");
                AdUtil.AdCallback adCallback = new AdUtil.AdCallback() {
                    @Override
                    public void onPlay(String str) {

                    }

                    @Override
                    public void onError(int code, String str) {
                        // Any show error is reported as codes "-1","2", without the type.
                        String json = sGson.toJson(AppCallbackData.createData("-1", "2"));
                        ConchJNI.RunJS("natvieCallJs('video','" + json + "')");
                    }

                    @Override
                    public void onReward(int rewardVerify, String str) {
                        // Verify code 0 reports "0","3" with the type, and 1 (close) reports
                        // "0","4" with the type; any other code sends nothing.
                        if (rewardVerify == 0) {
                            String json = sGson.toJson(AppCallbackData.createData("0", "3", sShowVideoADType));
                            Log.e(TAG, "onRewardVerify: json = " + json
                                    + ", type = " + sShowVideoADType);
                            ConchJNI.RunJS("natvieCallJs('video','" + json + "')");
                        } else if (rewardVerify == 1) {//关闭
                            String json = sGson.toJson(AppCallbackData.createData("0", "4", sShowVideoADType));
                            ConchJNI.RunJS("natvieCallJs('video','" + json + "')");
                        }
                    }

                };
                mMainActivity.getAdUtil().showVideo(adCallback, mMainActivity, token, "common");
            }
        });
    }

    /**
     * 上报支付
     */
    public static void trackingPay(String transactionId, String amount) {
        // The amount string is parsed with `Float.valueOf`, which throws NumberFormatException on
        // non-numeric text. The channel "alipay" and currency "CNY" are fixed.
        Tracking.setPayment(transactionId, "alipay", "CNY", Float.valueOf(amount));
    }

    /**
     * 友盟
     */
    public static void umLog(final String eventID) {
        MobclickAgent.onEvent(GameApplication.getInstance(), eventID);
    }


    /**
     * 微信支付
     */
    public static void dealPay(final String json) {
        Log.e(TAG, "dealPay");
        // Null or empty JSON returns silently, without even the 'error' callback.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // Checked on the calling thread; a missing WeChat install is reported to JS as 'error'
        // with the localized tip.
        if (0 == haveWeChat()) {
            ConchJNI.RunJS("natvieCallJs('error','"+GameApplication.getInstance().getString(R.string.wx_not_install_tip)+"')");
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    WechatPayPrepareData data = sGson.fromJson(json, WechatPayPrepareData.class);
                    // The order id is kept statically, so it outlives this call while the pay
                    // request is out.
                    sOrderId = data.getOrderid();

                    PayReq request = new PayReq();
                    request.appId = data.getAppid();
                    request.partnerId = data.getPartnerid();
                    request.prepayId = data.getPrepayid();
                    request.nonceStr = data.getNoncestr();
                    // The timestamp arrives numeric from the JSON, but `PayReq` takes it as a
                    // string.
                    request.timeStamp = String.valueOf(data.getTimestamp());
                    request.packageValue = data.getPackageX();
                    request.sign = data.getSign();
                    GameApplication.getInstance().getWXAPI().sendReq(request);
                }
            });
        }
    }

    public static void tracePay() {


    }

    public static String getItem(final String saveName) {
        SharedPreferences sp = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        // Keys are prefixed with "game_" so that script storage cannot collide with "account",
        // "loginType" and the other values in the same file. A missing key yields "".
        return sp.getString("game_" + saveName, "");
    }

    public static void setItem(final String key, String value) {
        SharedPreferences sp = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Example: `setItem("level", "3")` stores "game_level" = "3", which `getItem("level")`
        // then returns.
        editor.putString("game_" + key, value);
        editor.commit();
    }

    /**
     * 根据渠道获取平台编号
     */
    public static int getPlatform() {
        // Only the channel string "toutiao" maps to 1; every other channel, including a null one,
        // maps to 29.
        String channel = AnalyticsConfig.getChannel(mMainActivity);
        if ("toutiao".equals(channel)) {                          //头条
            return 1;
        }
        return 29;
    }

    /**
     * 判断是否安装微信
     */
    public static int haveWeChat() {
        IWXAPI api = GameApplication.getInstance().getWXAPI();
        // Returned as 1/0 rather than a boolean; the callers in this class compare it with 0.
        return api.isWXAppInstalled() ? 1 : 0;
    }
    /**
     * 播放声音
     */
    public static void playSound(final String wav, final String warn) {

        Log.e(TAG, "playSound: wav = " + wav + ", warn = " + warn);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Sound and vibration are independent: an empty `wav` still vibrates if `warn` is
                // "1", and any other `warn` value skips vibration.
                if (!TextUtils.isEmpty(wav)) {
                    mMainActivity.getSoundUtil().playSound(wav);
                }

                if ("1".equals(warn)) {
                    mMainActivity.getVibrateUtil().doVibrate(500);
                }
            }
        });
    }

    /**
     * 播放音乐
     */
    public static void playMusic(final String music, String isLoop) {

        Log.e(TAG, "playMusic: music = " + music + ", loop = " + isLoop);

        // An empty track name is ignored on the calling thread, before anything is posted.
        if (TextUtils.isEmpty(music)) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Looping is requested only when `isLoop` is exactly "-1"; any other value,
                // including null, passes false.
                mMainActivity.getSoundUtil().playMusic(music, "-1".equals(isLoop));
            }
        });
    }

    /**
     * 销毁音乐资源
     */
    public static void stopMusic() {
        Log.e(TAG, "stopMusic: ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getSoundUtil().relaseMusic();
            }
        });
    }

    /**
     * 显示用户协议
     */
    public static void showUserContract() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both agreement screens open the same activity and differ only in the "Title"
                // extra string.
                Intent intent = new Intent(mMainActivity, FragmentsActivity.class);
                intent.putExtra("Title", "用户协议");
                mMainActivity.startActivity(intent);
            }
        });
    }

    /**
     * 显示隐私协议
     */
    public static void showUserPrivacy() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mMainActivity, FragmentsActivity.class);
                intent.putExtra("Title", "隐私协议");
                mMainActivity.startActivity(intent);
            }
        });
    }

    /**
     * 不同意隐私协议，退出应用
     */
    public static void finishApp() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Finishes `MainActivity` itself; nothing else is released here.
                mMainActivity.finish();
            }
        });
    }

    /**
     * 启动开屏
     */
    public static void splashShow(String token) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same call as `showSplashAd`, kept as a second entry point.
                mMainActivity.getAdUtil().showSplashAd(token);
            }
        });
    }

    /**
     * 自定义广告
     * @param json  CustomizeData 自定义广告数据源
     */
    public static void showCustomizeAd(String json) {
        Log.i("TAG自定义",json);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Empty input is skipped. Parsing uses a fresh Gson, and a null parse result is
                // also skipped, so only a parsed `CustomizeData` reaches `AdUtil`.
                if(!TextUtils.isEmpty(json)){
                    CustomizeData customizeData = new Gson().fromJson(json, CustomizeData.class);
                    if(customizeData!=null){
                        mMainActivity.getAdUtil().showCustomizeAd(customizeData);
                    }
                }
            }
        });
    }
    public static void showStore(String url){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty URL shows a Toast instead of starting the download; otherwise the URL
                // is passed with false as the second argument.
                if(TextUtils.isEmpty(url)){
                    Toast.makeText(mMainActivity, "下载链接为空！", Toast.LENGTH_SHORT).show();
                }else{
                    mMainActivity.downLoadApk(url,false);
                }
            }
        });
    }
    public static void screenIsAlwaysOn(boolean isAlwaysOn){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted because changing the window's screen-on state must happen on the UI
                // thread.
                mMainActivity.screenIsAlwaysOn(isAlwaysOn);
            }
        });
    }
    public static void firstEnterGame(boolean isFirst){
        Log.i("TAG===首次",isFirst+"");
        // Only true reports "event_1"; false does nothing beyond the log.
        if(isFirst){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Tracking.setEvent("event_1");
                }
            });
        }
    }
    /**
     * 获取瑞云的deviceid
     */
    public static String getRyDeviceId(){
        // This is Tracking's own device id, separate from the `DeviceIdUtils` value that `getIDFA`
        // returns.
        return Tracking.getDeviceId();
    }
}
