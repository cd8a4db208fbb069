/*
 * Thin static wrappers over named SharedPreferences files. Each call looks the file up again by
 * name in multi-process mode, then reads one typed value with a fallback, writes one value, clears
 * the file, or registers a change listener. Writes go through commit, which saves synchronously,
 * and the typed edit methods return whether that save succeeded.
 */
package com.ixderia.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
	/** 区域模式 **/
	private static int MODE_MULTI_PROCESS = Context.MODE_MULTI_PROCESS;

	public static void clear(Context context, String spName) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		// Removes every key in the file; the commit result is dropped, so a failed clear goes
		// unreported.
		editor.clear();
		editor.commit();
	}

	public static boolean editBoolean(Context context, String spName, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		// commit blocks the calling thread until the value is written to disk, which matters if
		// this is called on the UI thread.
		return editor.commit();
	}

	public static boolean editFloat(Context context, String spName, String key, float value) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, value);
		return editor.commit();
	}

	public static boolean editInt(Context context, String spName, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public static boolean editLong(Context context, String spName, String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public static boolean editString(Context context, String spName, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	public static boolean getBoolean(Context context, String spName, String key, boolean defValue) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		// The default is returned only when the key is absent; a key stored with another type
		// makes SharedPreferences throw ClassCastException.
		return preferences.getBoolean(key, defValue);
	}

	public static float getFloat(Context context, String spName, String key, float defValue) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		return preferences.getFloat(key, defValue);
	}

	public static int getInt(Context context, String spName, String key, int defValue) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		return preferences.getInt(key, defValue);
	}

	public static long getLong(Context context, String spName, String key, long defValue) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		return preferences.getLong(key, defValue);
	}

	public static String getString(Context context, String spName, String key, String defValue) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		// As with the other getters, null is a valid default and is returned when the key is
		// missing.
		return preferences.getString(key, defValue);
	}

	public static void setListener(Context context, String spName,
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		SharedPreferences preferences = context.getSharedPreferences(spName,
				MODE_MULTI_PROCESS);
		// SharedPreferences keeps registered listeners only weakly, so the caller must hold its
		// own reference or callbacks stop once the listener is collected.
		preferences.registerOnSharedPreferenceChangeListener(listener);
	}
	
}
