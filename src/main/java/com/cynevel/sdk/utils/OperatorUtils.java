package com.cynevel.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡运营商
 */
public class OperatorUtils {

    /**
     * The SIM operator's MCC+MNC (e.g. "46000"), "" when there is no SIM or it can't be read.
     */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm != null ? tm.getSimOperator() : null;
            return operator != null ? operator : "";
        } catch (Exception e) {
            return "";
        }
    }
}
