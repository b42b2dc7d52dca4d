/*
 * Hosts the game's single activity: it creates the game engine view, lays an advertising overlay
 * on top of it, and links the engine with native features such as sound, vibration, permissions,
 * WeChat login and pay results, APK download and screen-on control. On Android Q and above the
 * device OAID is requested and engine startup is posted 200 ms later. Below Q the engine starts at
 * once and the tracking SDK waits for the phone-state and storage permission result. EventBus
 * events are received only between onStart and onStop, and pass login, pay and splash results back
 * into the game's JavaScript through ConchJNI.RunJS. Lifecycle calls reach the engine only after
 * initEngine has set isLoad.
 */
package game;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.BuildCompat;

import com.TorriNia.game.data.WechatPayCallback;
import com.TorriNia.game.event.SplashCloseEvent;
import com.TorriNia.game.event.WXLoginEvent;
import com.TorriNia.game.event.WxPayEvent;
import com.TorriNia.game.network.HProgressDialogUtils;
import com.TorriNia.game.network.NetworkHandler;
import com.TorriNia.game.network.NetworkUtil;
import com.TorriNia.game.screenshot.ScreenShotActivity;
import com.TorriNia.game.util.AdUtil;
import com.TorriNia.game.util.LoadingDialog;
import com.TorriNia.game.util.LoadingInterface;
import com.TorriNia.game.util.SoundUtil;
import com.TorriNia.game.util.VibrateUtil;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.xiaowanzi.fkddx.R;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements LoadingInterface {
    public static final int AR_CHECK_UPDATE = 1;
    private SoundUtil mSoundUtil;
    private VibrateUtil mVibrateUtil;
    /**
     * Set to true at the end of initEngine; onPause, onResume and onDestroy check it because
     * mPlugin stays null until then, and on the Q-and-above path engine creation runs 200 ms after
     * onCreate, so onResume can arrive first.
     */
    boolean isLoad = false;

    // 游戏对接layaplayer
    private IPluginRuntimeProxy mProxy = null;
    private IPlugin mPlugin = null;

    private TextView mTvProgressStart;
    private ProgressBar mProgressBar;
    /**
     * The progress dialog for the current APK download; createAlertDialog makes a new one at every
     * download start, and mProgressBar and mTvProgressStart point into that latest dialog's
     * layout.
     */
    private AlertDialog mAlertDialog;

    /**
     * Request code for the permission settings dialog shown when a permission was denied
     * permanently; onActivityResult does not act on it.
     */
    public static final int REQUEST_CODE_SETTING = 33;
    private FrameLayout mBannerContainer;
    private FrameLayout mSplashContainer;
    private FrameLayout mNativeBannerContainer;
    private FrameLayout mAdSplashContainer;

    public NotificationManager notificationManager;
    /**
     * The channel with this id is created in onCreate on Android O and above, and getNotification
     * tags each download notification with it, so the two must match.
     */
    private final String notice_id = "cc";              //通知渠道id
    private final String notice_name = "cc_1";      //通知渠道名称

    private LoadingDialog mGameLoadingDialog;
    private AdUtil mAdUtil;
    private NetworkHandler mNetworkHandler;

    public static String TAG = MainActivity.class.getSimpleName();

    /**
     * Request codes that mPermissionListener uses to tell the storage-only request apart from the
     * combined phone-state and storage request made at startup.
     */
    public static int WRITE_SD_CARD_REQUEST_CODE = 101;
    public static int READ_PHONE_STATE = 102;
    public static int START_WRITE = 103;
    public static int START_WRITE_AND_PHONE_STATE = 104;

    /**
     * Filled in asynchronously by getOaid; it stays null until the identifier callback delivers a
     * supplier, and getOaid runs only on the Q-and-above path.
     */
    public static String OAID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before any content view is set, and initEngine sets
        // the content later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initValues();
        fullScreenAdapter();
        manageOppoPush();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || BuildCompat.isAtLeastQ()) {
            getOaid();
            // The engine and the ad overlay are built after a 200 ms delay here; onDestroy clears
            // mHandler, so this runnable is dropped if the activity dies first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /**初始化引擎**/
                    initEngine();
                    // Must follow initEngine: addContentView stacks the overlay on the content
                    // that setContentView installed there, and a later setContentView would
                    // replace it.
                    addCustomContainer();
                    //传递你的SDK key与渠道名称进行初始化
                    Tracking.initWithKeyAndChannelId(GameApplication.getInstance(), getString(R.string.reyu_appkey), getString(R.string.reyu_channel));
                }
            }, 200);
        } else {
            /**初始化引擎**/
            initEngine();
            addCustomContainer();
            // Tracking is not started on this path; mPermissionListener starts it once the result
            // for START_WRITE_AND_PHONE_STATE arrives.
            AndPermission.with(this)
                    .requestCode(START_WRITE_AND_PHONE_STATE)
                    .permission(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .send();
        }

        // Kept in a field because downLoadApk posts and cancels its progress notification through
        // it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notice_id, notice_name, NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void initValues() {
        mNetworkHandler = new NetworkHandler(this);
        // Gives the JSBridge class a static reference to this activity.
        JSBridge.mMainActivity = this;

        mSoundUtil = new SoundUtil();
        mVibrateUtil = new VibrateUtil(this);
    }

    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        // Options and the runtime proxy are set on the plugin before game_plugin_init, and its
        // view is fetched only after that call.
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", getResources().getString(R.string.gameURL));
        mPlugin.game_plugin_init(3);
        View gameView = mPlugin.game_plugin_get_view();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent; its game_layout frame hosts the engine view, and the whole
        // layout becomes the activity content.
        RelativeLayout mainView = (RelativeLayout) inflater.inflate(R.layout.game_activity, null);
        FrameLayout gameLayout = mainView.findViewById(R.id.game_layout);

        gameLayout.addView(gameView);
        setContentView(mainView);
        isLoad = true;
    }

    //全屏适配
    private void fullScreenAdapter() {
        // Makes the bars transparent and hides them, and sets fitsSystemWindows(false) so the game
        // draws edge to edge.
        ImmersionBar.with(this).transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fitsSystemWindows(false)
                .init();
    }

    private void addCustomContainer() {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout customFrameLayout = (RelativeLayout) inflater.inflate(R.layout.custom_container, null);
        mBannerContainer = customFrameLayout.findViewById(R.id.banner_container);
        mSplashContainer = customFrameLayout.findViewById(R.id.splash_container);
        mNativeBannerContainer = customFrameLayout.findViewById(R.id.native_banner_container);
        mAdSplashContainer = customFrameLayout.findViewById(R.id.ad_splash_container);
        // 添加广告布局
        getWindow().addContentView(customFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 初始化广告工具
        mAdUtil = new AdUtil(mBannerContainer, this, mAdSplashContainer, mNativeBannerContainer);
    }

    // 当天首次启动app
    private boolean needShowAd() {
        // Compares the stored launch day with today's yyyy-MM-dd string. The first run writes
        // today and returns false. On a later run it returns true whenever the stored string
        // differs from today's.
        SharedPreferences shp = getSharedPreferences("shp_info", MODE_PRIVATE);
        String launchDay = shp.getString("launch_day", "");
        if (TextUtils.isEmpty(launchDay)) {
            //第一次安装启动app,当前时间保存
            Date date = new Date(System.currentTimeMillis());//获取当前时间
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String today = format.format(date);
            SharedPreferences.Editor editor = shp.edit();
            editor.putString("launch_day", today);
            // commit writes synchronously, so the day is saved before the method returns.
            editor.commit();
            return false;
        } else {
            Date date = new Date(System.currentTimeMillis());//获取当前时间
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String today = format.format(date);
            // launch_day is written only in the first-run branch, so after the install day every
            // launch on another day returns true.
            if (!launchDay.equals(today)) {//过了一天,需要显示开屏广告
                return true;
            }
            return false;
        }

    }

    /* 判断网络是否打开? */
    public boolean isOpenNetwork(Context context) {
        // When the engine config turns network checking off, this reports online without asking
        // the system.
        if (!config.GetInstance().m_bCheckNetwork)
            return true;
        // 获得网络连接服务
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; otherwise the network must be both available
        // and connected.
        if (connManager.getActiveNetworkInfo() == null)
            return false;
        if (!connManager.getActiveNetworkInfo().isAvailable() || !connManager.getActiveNetworkInfo().isConnected())
            return false;
        return true;
    }

    /* 设置网络功能 */
    public void settingNetwork(final Context context, final int nType) {
        // 提示对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系")
                .setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        try {
                            // The SDK version string is parsed; above 10 the standard wireless
                            // settings action is used, and otherwise the settings component is
                            // named directly.
                            if (Integer.valueOf(android.os.Build.VERSION.SDK)
                                    .intValue() > 10) {
                                intent = new Intent(
                                        Settings.ACTION_WIRELESS_SETTINGS);
                            } else {
                                intent = new Intent();
                                ComponentName comp = new ComponentName(
                                        "com.android.settings",
                                        "com.android.settings.WirelessSettings");
                                intent.setComponent(comp);
                                intent.setAction("android.intent.action.VIEW");
                            }
                            ((Activity) context).startActivityForResult(intent, nType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });

        AlertDialog alert = builder.create();
        // Touching outside cannot dismiss the dialog, so the user has to choose one of the two
        // buttons.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    // 检查更新的接口，主动调用
    public void checkApkUpdate(final Context context, ValueCallback<Integer> callback) {
        if (isOpenNetwork(context) == true) {
            // The property defaults to "0" when it is missing, and "0" means the app does not
            // handle APK updates itself.
            String handleUpdateAPK = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");

            if (!"0".equals(handleUpdateAPK)) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                // The updater is only constructed here; its callback forwards each value it
                // reports to the caller's callback unchanged.
                AutoUpdateAPK update = new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer value) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(value);
                    }
                });

            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                // 1 tells the caller to go on, as if an update check had passed.
                callback.onReceiveValue(1);
            }

        } else {
            // Offline, no callback fires at all; the flow continues only through the settings
            // dialog and onActivityResult.
            settingNetwork(context, 1);
        }
    }

    public void checkApkUpdate(final Context context) {
        // Config is reloaded from the bundled assets/config.ini before each check, so getProperty
        // sees the file's values.
        InputStream is = getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(is);
        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer state) {
                // 结果为1时启动游戏，否则退出
                if (state == 1) {
                    MainActivity.this.initEngine();
                } else {
                    MainActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update-check request code is handled; other results, including
        // REQUEST_CODE_SETTING, are ignored.
        switch (requestCode) {
            //更新检查
            case AR_CHECK_UPDATE:
                //检查更新
                checkApkUpdate(this);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }
        // The analytics agent is paused and resumed on each lifecycle call whether or not the
        // engine is loaded.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }
        mSoundUtil.relaseSound();
        // Removes the delayed engine start posted in onCreate, plus any other pending work on
        // mHandler.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * EventBus delivers these handlers on the main thread, so they may touch views and call into
     * the engine.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXLoginEvent event) {
        // Only a result of 1 counts as a successful login and starts the token exchange with the
        // returned code.
        if (event.getResult() == 1)
            getAccessToken(event.getCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        // 0 sends a receipt with the stored order id, -2 sends a cancel tip as an error, and -1
        // sends a failure receipt; other results send nothing.
        switch (event.getResult()) {
            case 0:
                // The Gson output is placed inside a single-quoted JavaScript string literal
                // passed to natvieCallJs.
                ConchJNI.RunJS("natvieCallJs('receipt','" + new Gson()
                        .toJson(WechatPayCallback.createData(0, JSBridge.sOrderId, 2)) + "')");
                break;
            case -2:
                ConchJNI.RunJS("natvieCallJs('error','" + getResources().getString(R.string.wx_pay_cancel_tip) + "')");
                break;
            case -1:
                ConchJNI.RunJS("natvieCallJs('receipt','" + new Gson()
                        .toJson(WechatPayCallback.createData(-1, 2)) + "')");
                break;
        }
    }

    /**
     * Set once the splash closes; onStart and onStop forward foreground and background changes to
     * the game only after this.
     */
    private boolean isGameLoadSucceed = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SplashCloseEvent event) {
        mSplashContainer.setVisibility(View.GONE);
        isGameLoadSucceed = true;
    }

    private void getAccessToken(String code) {
        // Exchanges the login code at the WeChat OAuth endpoint; the response is handled by
        // mNetworkHandler, and the last argument tells its request types apart.
        NetworkUtil.sendWxAPI(mNetworkHandler, String.format(
                "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                getResources().getString(R.string.wx_appid),
                getResources().getString(R.string.wx_secret),
                code), 1);
    }

    public void getUserInfo(String accessToken, String openId) {
        // Same path as getAccessToken, with its own request type so the handler can tell the
        // user-info reply apart.
        NetworkUtil.sendWxAPI(mNetworkHandler, String.format(
                "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                accessToken,
                openId), 4);
    }

    public SoundUtil getSoundUtil() {
        return mSoundUtil;
    }

    public VibrateUtil getVibrateUtil() {
        return mVibrateUtil;
    }

    /**
     * Receives the results that onRequestPermissionsResult forwards and dispatches on the request
     * code.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // 权限申请成功回调。
            if (requestCode == WRITE_SD_CARD_REQUEST_CODE) {
                // Storage granted on the storage-only request opens the screenshot screen.
                onSdPermissionSuccess();
            } else if (requestCode == START_WRITE_AND_PHONE_STATE) {
                Tracking.initWithKeyAndChannelId(GameApplication.getInstance(), getString(R.string.reyu_appkey), getString(R.string.reyu_channel));
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                // 用AndPermission默认的提示语。
                AndPermission.defaultSettingDialog(MainActivity.this, REQUEST_CODE_SETTING).show();
            } else {
                // 系统提示
                if (deniedPermissions.size() == 1) {
                    if (deniedPermissions.get(0).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(MainActivity.this, "sd卡权限申请失败", Toast.LENGTH_LONG).show();
                    } else if (requestCode == START_WRITE_AND_PHONE_STATE) {
                        // 只拒绝了电话权限，照常初始化统计
                        Tracking.initWithKeyAndChannelId(GameApplication.getInstance(), getString(R.string.reyu_appkey), getString(R.string.reyu_channel));
                    } else {
                        onSdPermissionSuccess();
                    }
                } else if (deniedPermissions.size() == 2) {
                    Toast.makeText(MainActivity.this, "sd卡权限申请失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    public void requestSDPermission() {
        AndPermission.with(this)
                .requestCode(WRITE_SD_CARD_REQUEST_CODE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    public void onSdPermissionSuccess() {
        Intent intent = new Intent(this, ScreenShotActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the system callback to the permission library, which calls mPermissionListener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionListener);
    }


    @Override
    public void closeGameLoadingDialog() {
        if (mGameLoadingDialog != null) {
            mGameLoadingDialog.closeDialog();
        }
    }

    @Override
    public void showGameLoading(boolean claseLoad, String showText) {
        // A finishing activity cannot host a new dialog, so the call is ignored.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and then reused; later calls only update the text and the
        // cancelable flag, and show it again if it was hidden.
        if (mGameLoadingDialog == null) {
            mGameLoadingDialog = new LoadingDialog(this).builder();
            mGameLoadingDialog.setDialogText(showText);
            mGameLoadingDialog.setCancelable(claseLoad);
            mGameLoadingDialog.show();
        } else {
            mGameLoadingDialog.setDialogText(showText);
            mGameLoadingDialog.setCancelable(claseLoad);
            if (!mGameLoadingDialog.isShowing()) {
                mGameLoadingDialog.show();
            }
        }


    }

    public AdUtil getAdUtil() {
        return mAdUtil;
    }

    public int mNum;

    private void manageOppoPush() {
    }

    private Handler mHandler = new Handler();

    /**
     * 下载apk并安装
     *
     * @param url        下载游戏地址
     * @param isProgress 是否创建进度条dialog
     */
    public void downLoadApk(String url, final boolean isProgress) {
        File file = GameApplication.getInstance().getExternalFilesDir("download");
        // The APK is cached in the app's external files "download" directory.
        XUpdate.newBuild(this).apkCacheDir(file.getAbsolutePath()).build().download(url, new OnFileDownloadListener() {
            @Override
            public void onStart() {
                Toast.makeText(MainActivity.this, "开始下载游戏...", Toast.LENGTH_SHORT).show();
                /**
                 *显示通知栏进度
                 */
                notificationManager.notify(111, getNotification(0));
                if (isProgress) {
                    if (mAlertDialog != null) {
                        if (mAlertDialog.isShowing()) {
                            mAlertDialog.dismiss();
                        }
                    }
                    // Any dialog still showing from an earlier download is dismissed first, then a
                    // fresh one is built and set to 0.
                    createAlertDialog();
                    //初始化值
                    setNoticeProgress(0);
                }
            }

            @Override
            public void onProgress(float progress, long total) {
                /**
                 * 通知栏进度条显示
                 */
                int progres = Math.round(progress * 100);
                notificationManager.notify(111, getNotification(progres));

                if (isProgress) {
                    setNoticeProgress(Math.round(progress * 100));
                }
            }

            @Override
            public boolean onCompleted(File file) {
                notificationManager.cancel(111);
                if (isProgress) {
                    if (mAlertDialog != null) {
                        if (mAlertDialog.isShowing()) {
                            mAlertDialog.dismiss();
                        }
                    }
                }
                // The notification and dialog are cleared before the installer is started for the
                // downloaded file.
                ApkUtils.installApkReturnIntent(MainActivity.this, file);
                return false;
            }

            @Override
            public void onError(Throwable e) {
                notificationManager.cancel(111);

                if (isProgress) {
                    // On error the dialog is dismissed through HProgressDialogUtils, which
                    // createAlertDialog gave this same dialog.
                    HProgressDialogUtils.cancel();
                }
            }
        });

    }

    /**
     * 进度条弹框
     */
    public void createAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null, false);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mTvProgressStart = view.findViewById(R.id.tv_progress_start);
        builder.setView(view);
        builder.setCancelable(false);
        // builder.show creates and displays the dialog; the shared static reference lets
        // HProgressDialogUtils close it from elsewhere.
        mAlertDialog = builder.show();
        HProgressDialogUtils.sProgressDialog = mAlertDialog;
    }

    /**
     * Does nothing until createAlertDialog has built the dialog and found its views.
     */
    public void setNoticeProgress(int progrss) {
        if (mAlertDialog != null) {
            if (mProgressBar != null && mTvProgressStart != null) {
                mProgressBar.setProgress(progrss);
                // Shows the bare number, such as 46, with no percent sign.
                mTvProgressStart.setText(progrss + "");
            }
        }
    }

    /**
     * 创建通知栏
     */
    private Notification getNotification(int progress) {
        // The maximum of 100 matches the percentages passed in by downLoadApk; the progress bar is
        // never indeterminate.
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.parseColor("#FFFFFF"))
                .setProgress(100, progress, false)
                .setContentTitle("正在下载");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notice_id);
        }
        builder.setDefaults(8);
        return builder.build();
    }

    public void screenIsAlwaysOn(boolean isAlwaysOn) {
        // While the flag is set, the window keeps the screen on.
        if (isAlwaysOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void getOaid() {
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // With a null supplier OAID is left as it was, which is null if it was never set.
                if (idSupplier == null) {
                    return;
                }
                MainActivity.OAID = idSupplier.getOAID();
            }
        });
    }

    /**
     * Starts true so the first onStart sends nothing to the game; onStop updates it from
     * isRunningForeground.
     */
    private boolean isCurrentRunningForeground = true;

    @Override
    protected void onStart() {
        super.onStart();
        //注册事件总线
        EventBus.getDefault().register(this);
        // Signals 'splash' '0' only when the previous onStop found the app's process no longer in
        // the foreground and the game had finished loading.
        if (!this.isCurrentRunningForeground) {
            if (!this.isFinishing()) {
                if (isGameLoadSucceed) {
                    ConchJNI.RunJS("natvieCallJs('splash','0')");
                    Log.d(TAG, ">>>>>>>>>>>>>>>>>>>切到前台 activity process");
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Music is released at every stop, including when another activity of the app covers this
        // one.
        mSoundUtil.relaseMusic();
        //后台运行 activity process
        this.isCurrentRunningForeground = isRunningForeground();
        if (!this.isCurrentRunningForeground) {
            // Tells the game with 'splash' '1' that the app went to the background; before the
            // splash has closed nothing is sent.
            if (isGameLoadSucceed) {
                ConchJNI.RunJS("natvieCallJs('splash','1')");
            }
        }
    }

    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return false;

        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        if (appProcessInfoList == null) return false;

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
            // True only when a running process has this app's process name and foreground
            // importance; a missing service or process list gives false.
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcessInfo.processName.equals(this.getApplicationInfo().processName))
                return true;
        }
        return false;
    }


}
