/*
 * Reads and writes the SDK's persisted settings through SharedUtil, all under one store name and
 * each under its own key constant. Every getter passes a default, an empty string or 0 for the
 * interval, so callers such as HandleAction use TextUtils.isEmpty to mean "never stored". It also
 * keeps one static Context slot, filled through setAppContext.
 */
package com.ixderia.analytics.manager;

import android.content.Context;

import com.ixderia.analytics.utils.SharedUtil;

public class AppTools {
	/**
	 * Static and process-wide; getAppContext returns null until setAppContext has been called.
	 */
	private static Context mAppContext=null;
	/**
	 * Store name used by every getter and setter below; changing it would leave values written
	 * under the old name unread.
	 */
	private static final String SHARED_NAME = "SGAnalytics";
	private static final String SHARED_KEY_APP_TOKEN = "app_token";
	private static final String SHARED_KEY_PHONE_TOKEN = "phone_token";
	private static final String SHARED_KEY_TIME_INTERVAL = "interval";
	private static final String SHARED_KEY_AUIT = "auit";
	private static final String SHARED_KEY_INSTALL_DATA = "install_data";
	private static final String SHARED_KEY_USER_DATA = "user_data";
	
	public static Context getAppContext() {
		return mAppContext;
	}
	public static void setAppContext(Context appContext) {
		AppTools.mAppContext = appContext;
	}
	public static String getAppToken(Context context) {
		return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_APP_TOKEN, "");
	}
	public static void setAppToken(Context context, String appToken) {
		SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_APP_TOKEN, appToken);
	}
	public static String getPhoneToken(Context context) {
		return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_PHONE_TOKEN, "");
	}
	public static void setPhoneToken(Context context, String phoneToken) {
		SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_PHONE_TOKEN, phoneToken);
	}

	/**
	 * Returns 0 when no interval has been stored yet.
	 */
	public static long getTimeInterval(Context context) {
		return SharedUtil.getLong(context, SHARED_NAME, SHARED_KEY_TIME_INTERVAL, 0);
	}
	public static void setTimeInterval(Context context, long timeInterval) {
		SharedUtil.editLong(context, SHARED_NAME, SHARED_KEY_TIME_INTERVAL, timeInterval);
	}
	
	/**
	 * HandleAction treats an empty auit as meaning the install packet has not been accepted, and
	 * holds back immediate sends and user data uploads until it is set.
	 */
	public static String getAuit(Context context) {
		return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_AUIT, "");
	}
	public static void setAuit(Context context, String key) {
		SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_AUIT, key);
	}
	public static String getInstallData(Context context) {
		return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_INSTALL_DATA, "");
	}
	public static void setInstallData(Context context, String data) {
		SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_INSTALL_DATA, data);
	}
	/**
	 * HandleAction.onReportUserData compares this stored text with the freshly packed user JSON
	 * and skips the upload when they are equal; empty means nothing stored.
	 */
	public static String getUserData(Context context) {
		return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_USER_DATA, "");
	}
	public static void setUserData(Context context, String userData) {
		SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_USER_DATA, userData);
	}

}
