/*
 * Stores a province id and a city id, one key each, in the private SharedPreferences file
 * sg_and_sdk. Reads give "" when nothing has been stored. Writes use apply, so they reach disk in
 * the background, while a read right afterwards already sees the new value in memory.
 */
package com.cynevel.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储 (IP归属地查询到的省份和城市)
 */
public class AndSdkSharedUtils {

    private static final String PREFS_NAME = "sg_and_sdk";
    private static final String KEY_PROVINCE_ID = "province_id";
    private static final String KEY_CITY_ID = "city_id";

    /**
     * Looked up again on every call; the platform hands back the same instance for one file name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getProvinceId(Context context) {
        return prefs(context).getString(KEY_PROVINCE_ID, "");
    }

    public static void setProvinceId(Context context, String provinceId) {
        prefs(context).edit().putString(KEY_PROVINCE_ID, provinceId).apply();
    }

    public static String getCityId(Context context) {
        return prefs(context).getString(KEY_CITY_ID, "");
    }

    public static void setCityId(Context context, String cityId) {
        prefs(context).edit().putString(KEY_CITY_ID, cityId).apply();
    }
}
