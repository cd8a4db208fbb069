/*
 * Reads and writes two string values, an app-list MD5 and a user ID, under fixed keys in the store
 * named by SHARED_NAME, going through SharedUtil. Each getter passes an empty string as the
 * default for a key that was never written.
 */
package com.cynevel.record.utils;

import android.content.Context;

import com.ixderia.analytics.utils.SharedUtil;

public class SharedUtils {

    public static final String SHARED_NAME = "soul_shared";
    public static final String SHARED_KEY_APPLIST_MD5 = "applist_md5";
    public static final String SHARED_KEY_USER_ID = "user_id";

    public static void setAppListMd5(Context context, String md5) {
        SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_APPLIST_MD5, md5);
    }

    public static String getAppListMd5(Context context) {
        return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_APPLIST_MD5, "");
    }

    public static void setUserId(Context context, String userId) {
        SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_USER_ID, userId);
    }

    public static String getUserId(Context context) {
        return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_USER_ID, "");
    }

}
