// Stand-in for the LayaAir engine's APK update check: compares the version the ini names
// (ApkVersion) with the installed versionName and answers 1 (up to date: start the game) or
// 0 (an update is needed).
package layaair.autoupdateversion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.ValueCallback;

import layaair.game.config.config;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            installed = "";
        }
        String wanted = config.GetInstance().getProperty("ApkVersion", installed);
        callback.onReceiveValue(wanted.equals(installed) ? 1 : 0);
    }
}
