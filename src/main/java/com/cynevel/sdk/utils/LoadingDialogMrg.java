/*
 * Shows and hides a single non-cancelable spinner dialog on whatever Activity SGProxy currently
 * holds, posting both steps to that Activity's UI thread. The one instance keeps the dialog
 * between calls and rebuilds it when the Activity changes. With no Activity in SGProxy, both calls
 * do nothing.
 */
package com.cynevel.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.cynevel.sdk.SGProxy;

/**
 * 支付时的进度框，显示在 SGProxy 的 Activity 上 (UI线程)
 */
public class LoadingDialogMrg {

    private static final LoadingDialogMrg instance = new LoadingDialogMrg();

    private ProgressDialog mDialog;

    private LoadingDialogMrg() {
    }

    public static LoadingDialogMrg getInstance() {
        return instance;
    }

    public void buildLoadingDialog(final String message) {
        final Activity activity = SGProxy.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog is tied to the Activity it was built on, so a new one is made when
                // SGProxy's Activity differs from the owner of the last one; repeated shows on the
                // same Activity only change the message.
                if (mDialog == null || mDialog.getOwnerActivity() != activity) {
                    mDialog = new ProgressDialog(activity);
                    mDialog.setOwnerActivity(activity);
                    mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mDialog.setCancelable(false);
                }
                mDialog.setMessage(message);
                mDialog.show();
            }
        });
    }

    public void cancelLoadingDialog() {
        Activity activity = SGProxy.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
