package com.ixderia.analytics.utils;

import android.app.Activity;
import android.util.Log;

import com.cynevel.sdk.utils.ToastUtil;

/**
 * 调试工具类
 * 
 * 
 */
public class SGDebug {
	/** 默认标签名称 **/
	public static final String SGLOG = "SGLOG";
	/** 默认标签名称 **/
	public static final String PRINT = "SGLOG";
	/** 打印模式 **/
	private static boolean isDebug = false;

	/**
	 * The print_ methods always log under the PRINT tag, whatever the debug mode. Use them for
	 * messages that must also appear when debug mode is off.
	 */
	public static void print_d(Object obj, String msg) {
		print_d(getObjectName(obj) + msg);
	}

	public static void print_d(String msg) {
		Log.d(PRINT, ">>> " + msg);
	}

	public static void print_e(Object obj, String msg) {
		print_e(getObjectName(obj) + msg);
	}

	public static void print_e(String msg) {
		Log.e(PRINT, ">>> " + msg);
	}

	public static void print_i(Object obj, String msg) {
		print_i(getObjectName(obj) + msg);
	}

	public static void print_i(String msg) {
		Log.i(PRINT, ">>> " + msg);
	}

	public static void print_v(Object obj, String msg) {
		print_v(getObjectName(obj) + msg);
	}

	public static void print_v(String msg) {
		Log.v(PRINT, ">>> " + msg);
	}

	public static void print_w(Object obj, String msg) {
		print_w(getObjectName(obj) + msg);
	}

	public static void print_w(String msg) {
		Log.w(PRINT, ">>> " + msg);
	}

	/**
	 * 设置调试模式
	 * 
	 * @param debug
	 */
	public static void setDebugMode(boolean debug) {
		// This one static flag controls every debug-only method here, including systemOut and
		// toast. It starts as false.
		isDebug = debug;
	}

	/**
	 * 获得调试模式标识
	 * 
	 * @return boolean.
	 */
	public static boolean isDebug() {
		return isDebug;
	}

	/**
	 * DEBUG模式打印
	 * 
	 * @param obj
	 * @param msg
	 */
	public static void d(Object obj, String msg) {
		d(getObjectName(obj) + msg);
	}

	/**
	 * DEBUG模式打印
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		d(SGLOG, msg);
	}

	/**
	 * DEBUG模式打印
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		// d, e, i, v and w log only after setDebugMode(true); otherwise the message is dropped.
		if (isDebug()) {
			Log.d(tag, ">>> " + msg);
		}
	}

	/**
	 * ERROR模式打印
	 * 
	 * @param obj
	 * @param msg
	 */
	public static void e(Object obj, String msg) {
		e(getObjectName(obj) + msg);
	}

	/**
	 * ERROR模式打印
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		e(SGLOG, msg);
	}

	/**
	 * ERROR模式打印
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (isDebug()) {
			Log.e(tag, ">>> " + msg);
		}
	}

	/**
	 * 获得对象名称
	 * 
	 * @param obj
	 * @return String.
	 */
	private static String getObjectName(Object obj) {
		// obj must not be null because getClass is called on it. The prefix takes a form such as
		// "SGDatabaseUtils-->".
		return obj.getClass().getSimpleName() + "-->";
	}

	/**
	 * INFO模式打印
	 * 
	 * @param obj
	 * @param msg
	 */
	public static void i(Object obj, String msg) {
		i(getObjectName(obj) + msg);
	}

	/**
	 * INFO模式打印
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		i(SGLOG, msg);
	}

	/**
	 * INFO模式打印
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (isDebug()) {
			Log.i(tag, ">>> " + msg);
		}
	}

	/**
	 * 系统输出
	 * 
	 * @param obj
	 * @param msg
	 */
	public static void systemOut(Object obj, String msg) {
		systemOut(getObjectName(obj) + msg);
	}

	/**
	 * 系统输出
	 * 
	 * @param msg
	 */
	public static void systemOut(String msg) {
		if (isDebug()) {
			System.out.println(msg);
		}
	}

	public static void toast(Activity activity, String data) {
		// The toast is shown only in debug mode.
		if (isDebug()) {
			ToastUtil.showLong(activity, data);
		}
	}

	/**
	 * VERY VERBOSE模式打印
	 * 
	 * @param obj
	 * @param msg
	 */
	public static void v(Object obj, String msg) {
		v(getObjectName(obj) + msg);
	}

	/**
	 * VERY VERBOSE模式打印
	 * 
	 * @param msg
	 */
	public static void v(String msg) {
		v(SGLOG, msg);
	}

	/**
	 * VERY VERBOSE模式打印
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		if (isDebug()) {
			Log.v(tag, ">>> " + msg);
		}
	}

	/**
	 * WARNING模式打印
	 * 
	 * @param obj
	 * @param msg
	 */
	public static void w(Object obj, String msg) {
		w(getObjectName(obj) + msg);
	}

	/**
	 * WARNING模式打印
	 * 
	 * @param msg
	 */
	public static void w(String msg) {
		w(SGLOG, msg);
	}

	/**
	 * WARNING模式打印
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if (isDebug()) {
			Log.w(tag, ">>> " + msg);
		}
	}

}
