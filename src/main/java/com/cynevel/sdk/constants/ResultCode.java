package com.cynevel.sdk.constants;

import java.util.HashMap;

public class ResultCode {

    private static final HashMap<Integer, String> CODE_MSG_MAP = new HashMap<>();

    public static final int PAY_PLUGIN_NOT_INIT = 104;
    public static final int PAY_CANCEL = 303;
    public static final int PAY_TYPE_NOT_SUPPORT = 307;

    static {
        CODE_MSG_MAP.put(PAY_PLUGIN_NOT_INIT, "支付插件未成功初始化");
        CODE_MSG_MAP.put(PAY_CANCEL, "用户取消");
        CODE_MSG_MAP.put(PAY_TYPE_NOT_SUPPORT, "不支持该支付方式");
    }

    /**
     * Codes without an entry get the fallback text instead of null.
     */
    public static String getMessage(int code) {
        String msg = CODE_MSG_MAP.get(code);
        if (msg == null) {
            msg = "未知错误";
        }
        return msg;
    }
}
