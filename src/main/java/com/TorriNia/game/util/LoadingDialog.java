/*
 * Shows a cancelable loading message in an Android Dialog with its own layout and style. builder()
 * must run first, because it creates the dialog and finds its text view. setCancelable,
 * setDialogText and show() use those fields, while closeDialog() and isShowing() also work when no
 * dialog exists.
 */
package com.TorriNia.game.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.xiaowanzi.fkddx.R;

public class LoadingDialog {

    private Dialog mDialog;
    private TextView tvDialogContent;

    private String dialogText = "加载中，请稍后...";

    private Context myContext;

    public LoadingDialog(Context context) {
        this.myContext = context;
    }

    /**
     * The dialog starts cancelable by both the back key and an outside touch. setCancelable later
     * switches both together.
     */
    public LoadingDialog builder() {

        // 加载自定义布局并且使用自定义样式
        mDialog = new Dialog(myContext, R.style.Xwz_Dialog_Loading);
        mDialog.setContentView(R.layout.xwz_dialog_loading);

        tvDialogContent = mDialog.findViewById(R.id.loaderdialog_text);
        tvDialogContent.setText(dialogText);

        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        return this;
    }

    public LoadingDialog setCancelable(boolean cancel) {

        mDialog.setCancelable(cancel);
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Null or empty text falls back to the same message as the default dialogText. Any other text
     * replaces it as given.
     */
    public LoadingDialog setDialogText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvDialogContent.setText(text);
        } else {
            tvDialogContent.setText("加载中，请稍后...");
        }
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public Dialog getmDialog() {
        return mDialog;
    }
}
