/*
 * Static entry point for the analytics SDK. It holds the configuration and the single HandleAction
 * that event and user calls are forwarded to. initSdk must run first: it stores the application
 * context, reads the debug flags, installs the crash handler if enabled, reads appkey and channel,
 * and creates HandleAction. Event and user-data calls are dropped while mHandleAction is null,
 * which is before init and after exitSdk. The payment and online-time calls go to
 * CommonEventControl directly. LIFE_CYCLE_PASS records the name of the last lifecycle call. Other
 * code reads the settings through the getters, for example NetConstants reads isQP.
 */
package com.ixderia.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.ixderia.analytics.manager.AppTools;
import com.ixderia.analytics.manager.CommonEventControl;
import com.ixderia.analytics.manager.HandleAction;
import com.ixderia.analytics.manager.SGCrashHandler;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.model.EventDrive;
import com.ixderia.analytics.model.UserData;
import com.cynevel.sdk.utils.HandlerUtils;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MetaInfReader;

import java.util.HashMap;
import java.util.Map;

public class SGAgent {

	/**
	 * Non-null only between initSdk and exitSdk; it doubles as the "already initialised" flag.
	 */
	private static HandleAction mHandleAction;

	/**
	 * Three minutes in milliseconds: 3 × 60 × 1000 = 180000.
	 */
	private static final int HEART_BEAT_TIME = 3 * 60 * 1000;
	public static String LIFE_CYCLE_PASS = "";

	private static final int maxBatchReportCount = 30;

	// 缓存事件数量上限
	private static int maxCacheEventCount = 300;

	// report mode
	private static int reportMode = 1;

	/**
	 * Read only inside initSdk, so setCatchUncaughtExceptions must be called before it to have any
	 * effect.
	 */
	private static boolean catchUncaughtExceptions = true;

	private static String mAppkey = "";
	private static String mChannel = "";

	private static Context mAppContext;
	
	private static boolean isOnlineGame;
	private static String mOfflineGameAccountId = "";
	
	/**
	 * 后台地址
	 */
	private static boolean isQP = false;

	

	/**
	 * 公共创建EventDrive对象的方法
	 * 
	 * @param eventId
	 *            事件ID
	 * @return EventDrive对象
	 */
	public static EventDrive createEventDrive(String eventId) {
		// Passes whatever mHandleAction holds now, which is null if called before initSdk or after
		// exitSdk.
		return new EventDrive(eventId, mHandleAction);
	}

	/**
	 * 退出游戏时调用的接口
	 */
	public static void exitSdk() {
		SGAgent.LIFE_CYCLE_PASS = "exitSdk";

		if (mHandleAction != null) {
			mHandleAction.exitSdk();
			// Clearing the field lets a later initSdk build a new HandleAction.
			mHandleAction = null;
		}
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	public static String getAppKey() {
		return mAppkey;
	}

	public static String getChannel() {
		return mChannel;
	}

	public static int getHeartBeatTime() {
		return HEART_BEAT_TIME;
	}

	public static int getMaxBatchReportCount() {
		return maxBatchReportCount;
	}

	public static int getMaxCacheEventCount() {
		return maxCacheEventCount;
	}
	
	/**
	 * The result is cached only once it is non-empty. It is the first 8 characters of the phone
	 * token, and only when the token is longer than 8. For example, a 10-character token gives its
	 * first 8 characters. A token of 8 characters or fewer leaves "", and the lookup is tried
	 * again on the next call.
	 */
	public static String getOfflineGameAccountId() {
		if(!TextUtils.isEmpty(mOfflineGameAccountId)) {
			return mOfflineGameAccountId;
		}
		
		String token = DeviceUtil.getPhoneToken(mAppContext);
		if(token != null && token.length() > 8) {
			mOfflineGameAccountId = token.substring(0, 8);
		}
		
		return mOfflineGameAccountId;
	}
	
	public static int getReportMode() {
		return reportMode;
	}
	
	/**
	 * 初始化action对象
	 */
	public static void initSdk(Context context, boolean isOnlineGame) {
		// The lifecycle marker is updated even when the early return below skips the rest.
		SGAgent.LIFE_CYCLE_PASS = "initSdk";

		if (mHandleAction != null) {
			// init only once per application running lifecycle
			return;
		}
		
		// The context is stored first, because checkIfDebug and the crash handler both read
		// mAppContext.
		mAppContext = context.getApplicationContext();
		AppTools.setAppContext(mAppContext);
		
		SGAgent.isOnlineGame = isOnlineGame;

		checkIfDebug();

		if (catchUncaughtExceptions) {
			SGCrashHandler.getInstance().init(mAppContext);
		}

		mAppkey = DeviceUtil.getAppKey(context);
		mChannel = DeviceUtil.getChannel(context);

		HandlerUtils.init(mAppContext);
		// The field is set before init runs, so a second initSdk call returns early even if init
		// throws.
		mHandleAction = new HandleAction(mAppContext);
		mHandleAction.init(mAppkey, mChannel);

	}
	
	public static boolean isOnlineGame() {
		return isOnlineGame;
	}

	public static boolean isQP() {
		return isQP;
	}

	/**
	 * 用户登录接口，程序调用
	 * 
	 */
	public static void login(final UserData userData) {
		// The user data is reported before the online-time event starts. Unlike onReportUserData,
		// the start call runs even when the SDK is not initialised.
		onReportUserData(userData);
		CommonEventControl.onUserOnlineEventStart();
	}

	/**
	 * 用户登出接口，程序调用
	 * 
	 */
	public static void logout() {
		CommonEventControl.onUserOnlineEventEnd();
	}

	public static void onEvent(EventData eventData) {

		if (mHandleAction != null) {
			mHandleAction.onEvent(eventData);
		}
	}

	/**
	 * 添加一个事件
	 * 
	 * @param eventId
	 *            事件ID
	 */
	public static void onEvent(String eventId) {
		EventData eventData = new EventData(eventId);
		onEvent(eventData);
	}

	/**
	 * 添加一个带值的事件
	 * 
	 * @param eventId
	 *            事件ID
	 * @param value
	 *            事件的值
	 */
	public static void onEvent(String eventId, String value) {
		EventData eventData = new EventData(eventId);
		eventData.setValue(value);
		onEvent(eventData);
	}

	/**
	 * Activity生命周期onPause时调用
	 * 
	 */
	public static void onPause(Context context) {
		SGAgent.LIFE_CYCLE_PASS = "onPause";
	}
	
	/**
	 * 开始支付事件
	 * 
	 */
	public static void onPayBeginEvent(String productId, String payType) {
		CommonEventControl.getInstance().payBeginEvent(productId, payType);
	}

	/**
	 * 支付结束事件
	 * 
	 */
	public static void onPayEndEvent(int result, String productId, String payType) {
		CommonEventControl.getInstance().payEndEvent(result, productId, payType);
	}

	/**
	 * 支付成功事件
	 * 
	 */
	public static void onPaySuccEvent(int money, String productId, String payType) {
		CommonEventControl.getInstance().paySuccEvent(money, productId, payType);
	}

	/**
	 * 玩家用户资料上传接口，程序调用
	 * 
	 */
	public static void onReportUserData(UserData userData) {

		if (mHandleAction != null) {
			// For offline games, both account ids on the caller's object are overwritten with the
			// device-derived id.
			if(!isOnlineGame) {
				userData.setAccountId(getOfflineGameAccountId());
				userData.setServerAccountId(getOfflineGameAccountId());
			}
			
			mHandleAction.onReportUserData(userData);
		}
	}

	/**
	 * Activity生命周期onResume时调用
	 * 
	 */
	public static void onResume(Context context) {
		SGAgent.LIFE_CYCLE_PASS = "onResume";
	}

	/**
	 * 上报服务器异常
	 * 
	 * @param url
	 *            url
	 * @param errorInfo
	 *            errorInfo
	 */
	public static void reportServerException(String url, String errorInfo) {
		// The error text becomes the event value and the url goes into a single-entry properties
		// map.
		EventData eventData = new EventData("server_exception");
		eventData.setValue(errorInfo);
		Map<String, String> properties = new HashMap<String, String>();
		eventData.setProperties(properties);
		properties.put("url", url);
		SGAgent.onEvent(eventData);
	}

	public static void setCatchUncaughtExceptions(boolean isCatch) {
		catchUncaughtExceptions = isCatch;
	}

	/**
	 * SG_DEBUG meta-data can switch debug on or off, but only for the exact text "true" or "false"
	 * after trimming. Any failure while reading it is ignored. The MetaInfReader value is applied
	 * after it and can only switch debug on. For example, SG_DEBUG "false" together with a reader
	 * value of "true" ends with debug on.
	 */
	private static void checkIfDebug() {

		String debugState = null;
		try {
			debugState = DeviceUtil.getAppMetaData(mAppContext, "SG_DEBUG");
		} catch (Exception e) {
		}
		if (debugState != null) {
			if ("true".equals(debugState.trim())) {
				setDebugMode(true);
			} else if ("false".equals(debugState.trim())) {
				setDebugMode(false);
			}
		}

		String debug = MetaInfReader.getDebugEnable(mAppContext);
		if (debug != null) {
			if ("true".equals(debug.trim())) {
				setDebugMode(true);
			}
		}
	}

	/**
	 * 开启debug 模式
	 * 
	 * @param debugMode
	 *            是否开启debug模式
	 */
	public static void setDebugMode(boolean debugMode) {
		SGDebug.setDebugMode(debugMode);
	}

	/**
	 * 
	 * 设置maxCacheEventCount
	 * 
	 * @param count
	 *            maxCacheEventCount
	 */
	public static void setMaxCacheEventCount(int count) {
		maxCacheEventCount = count;
	}

	/**
	 * 
	 * 设置是否使用QP后台地址
	 * 
	 * @param isQP
	 *            true 使用QP地址, 默认false
	 */
	public static void setQP(boolean isQP) {
		SGAgent.isQP = isQP;
	}

	/**
	 * 设置当前上传数据的方式
	 * 
	 * @param reportMode
	 *            上传方式
	 */
	public static void setReportMode(int reportMode) {
		// The value is stored as given, with no check of its range.
		SGAgent.reportMode = reportMode;
	}
}
