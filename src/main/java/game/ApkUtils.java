/*
 * Opens the system package installer for an APK file through a FileProvider content URI, and
 * returns the intent it started.
 */
package game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装apk
 */
public class ApkUtils {

    public static Intent installApkReturnIntent(Activity activity, File file) {
        // The authority must match a provider declared as the package name plus ".fileprovider",
        // or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        return intent;
    }
}
