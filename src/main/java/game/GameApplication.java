/*
 * Application class that stores itself as a process-wide instance when created. It reads the app's
 * versionName and starts Umeng with the app key and channel from manifest meta-data. It also
 * creates the WeChat API and registers it with the wx_appid string. getInstance returns null until
 * onCreate has run.
 */
package game;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.xiaowanzi.fkddx.R;

/**
 * 应用入口：版本号、友盟统计、微信API
 */
public class GameApplication extends Application {

    private static GameApplication sInstance;

    // 清单中的versionName
    public static String sGameVersion;

    private IWXAPI mWXAPI;

    public static GameApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already works for anything called later in startup.
        sInstance = this;
        try {
            PackageManager pm = getPackageManager();
            sGameVersion = pm.getPackageInfo(getPackageName(), 0).versionName;
            // 友盟appkey与渠道取自清单的meta-data
            ApplicationInfo info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String appKey = info.metaData.getString("UMENG_APPKEY");
            String channel = info.metaData.getString("UMENG_CHANNEL");
            // preInit is called before init, as the Umeng SDK expects.
            UMConfigure.preInit(this, appKey, channel);
            UMConfigure.init(this, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, sGameVersion stays null and Umeng is not started, but
            // WeChat registration below still runs.
            e.printStackTrace();
        }

        // 注册到微信
        mWXAPI = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid), false);
        mWXAPI.registerApp(getString(R.string.wx_appid));
    }

    public IWXAPI getWXAPI() {
        return mWXAPI;
    }
}
