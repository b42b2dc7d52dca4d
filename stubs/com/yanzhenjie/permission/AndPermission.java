// Replacement for AndPermission (no served version has the old listener API): a small request
// builder over Android's runtime permissions. The activity's onRequestPermissionsResult hands the
// answer back through onRequestPermissionsResult(..., listener).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {
    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /** True when the user chose "don't ask again" for one of them: Android shows no rationale. */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /** A dialog that sends the user to the app's settings page (for result requestCode). */
    public static AlertDialog.Builder defaultSettingDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("权限申请失败")
                .setMessage("所需的权限已被拒绝，请到设置页面手动开启。")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), requestCode));
    }

    public static class Request {
        private final Activity mActivity;
        private int mRequestCode;
        private String[] mPermissions = new String[0];

        Request(Activity activity) {
            mActivity = activity;
        }

        public Request requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        /** Asks Android for the permissions; when all are held already, answers at once. */
        public void send() {
            int[] results = new int[mPermissions.length];
            boolean allGranted = true;
            for (int i = 0; i < mPermissions.length; i++) {
                results[i] = mActivity.checkSelfPermission(mPermissions[i]);
                allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                mActivity.onRequestPermissionsResult(mRequestCode, mPermissions, results);
            } else {
                mActivity.requestPermissions(mPermissions, mRequestCode);
            }
        }
    }
}
