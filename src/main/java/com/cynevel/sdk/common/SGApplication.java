/*
 * Application subclass that forwards attach, configuration change, create, low-memory and
 * terminate events to the SGProxy singleton. Each handler calls super before SGProxy. onCreate
 * also logs the current process name, found by matching this pid among running processes.
 */
package com.cynevel.sdk.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.cynevel.sdk.SGProxy;
import com.ixderia.analytics.utils.SGDebug;

/**
 * @desc Application
 */

public class SGApplication extends Application {

    /**
     * Returns an empty string when no running process has this pid or the lookup throws, for
     * example when the process list is null.
     */
    private String getCurProcessName(Context context) {
        String mProcessName = "";
        try {
            int mPid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == mPid) {
                    mProcessName = appProcess.processName;
                    break;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            SGDebug.print_e("getCurProcessName exception: "
                    +
                    e.getMessage());
        }
        return mProcessName;
    }

    @Override
    public void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        // Forwarded only after super so the application's base context is already attached when
        // SGProxy uses it.
        SGProxy.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SGProxy.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // The process name and hashCode in this log distinguish Application instances when the app
        // runs in more than one process.
        SGDebug.print_v("SGApplication -->onCreate mCurProcessName="
                + this.getCurProcessName(this) + "||" + this.hashCode());

        SGProxy.getInstance().onAppCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SGProxy.getInstance().onAppLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SGProxy.getInstance().onAppTerminate(this);
    }
}
