/*
 * Registers the device with the Umeng push service when the app starts. It does this only in the
 * main process or the ":channel" process. Of the IApplicationListener hooks, only onProxyCreate
 * does work; the other lifecycle callbacks are empty. The current process name is found by
 * matching this process's pid against the list of running app processes.
 */
package com.umeng.push;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.cynevel.sdk.common.IApplicationListener;
import com.ixderia.analytics.utils.SGDebug;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.Iterator;

public class ApplicationProxy implements IApplicationListener{

	/**
	 * 获取当前进程 Name,进程唯一标识
	 */
	private String getCurProcessName(Context context) {
		// Any exception thrown while querying the activity manager is printed and logged. The
		// method then falls through to the empty-string return.
		try {
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			Iterator<RunningAppProcessInfo> iterator = mActivityManager.getRunningAppProcesses().iterator();
			while(iterator.hasNext()) {
				RunningAppProcessInfo process = iterator.next();
				if(process.pid==pid) return process.processName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			SGDebug.print_e("getCurProcessName exception: "+e.getMessage());
		}
		// The empty string means that no running process matched the pid or that the lookup
		// failed. It equals neither name checked in onProxyCreate, so registration is skipped.
		return "";
	}

	@Override
	public void onProxyAttachBaseContext(Application app, Context base) {
	}

	@Override
	public void onProxyConfigurationChanged(Application app, Configuration cfg) {
	}

	@Override
	public void onProxyCreate(Application app) {
		SGDebug.print_d("*********UmengPush onProxyCreate*********");
		String processName = getCurProcessName(app);
		String packageName = app.getPackageName();
		String channelProcessName = app.getPackageName()+":channel";
		// Registration runs only where the process name equals the package name (e.g.
		// com.example.game) or that name plus ":channel" (com.example.game:channel). Any other
		// process of the app skips it.
		if(packageName.equals(processName) || channelProcessName.equals(processName)){
			SGDebug.print_i("*********mPushAgent.register*********"+processName);
			PushAgent mPushAgent = PushAgent.getInstance(app);
			//注册推送服务 每次调用register方法都会回调该接口
			mPushAgent.setDebugMode(false);
			// The result arrives through the callback. Success logs the device token, and failure
			// logs the error code and the error message on two separate log lines.
			mPushAgent.register(new IUmengRegisterCallback() {
				@Override
				public void onSuccess(String deviceToken) {
					//注册成功会返回 deviceToken deviceToken是推送消息的唯一标志
					SGDebug.print_v("deviceToken=" + deviceToken);
				}
				@Override
				public void onFailure(String errorCode, String errorMessage) {
					SGDebug.print_w("mPushAgent.register onFailure:"+"s"+errorCode);
					SGDebug.print_w("mPushAgent.register onFailure:"+" s1"+errorMessage);
				}
			});
		}
	}

	@Override
	public void onProxyLowMemory(Application app) {
	}

	@Override
	public void onProxyTerminate(Application app) {
	}
}
