/*
 * Keeps the download progress dialog that is showing in a shared static field, so any code can
 * dismiss it.
 */
package com.TorriNia.game.network;

import android.app.Dialog;

/**
 * 下载进度框
 */
public class HProgressDialogUtils {

    // 正在显示的进度框
    public static Dialog sProgressDialog;

    public static void cancel() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
        }
        // Cleared whether or not the dialog was showing, so a second cancel finds nothing to
        // dismiss.
        sProgressDialog = null;
    }
}
