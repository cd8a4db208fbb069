package com.lanvalio.minigame.hole.constant;

import java.util.HashMap;

public class SGConstants {

    //网络环境判断的提示信息
    private static final HashMap<Integer, String> CODE_MSG_MAP = new HashMap<>();


    public static final int NETWORK_TYPE_NONE = -1;
    public static final int NETWORK_TYPE_MOBILE = 100;
    public static final int NETWORK_TYPE_WIFI = 101;
    public static final int NETWORK_TYPE_DEFAULT = -2;

    /**
     * Public and writable from anywhere; it starts at NETWORK_TYPE_DEFAULT, which has no entry in
     * the message map.
     */
    public static int NETWORK_TYPE_CURRENT_FILTER = NETWORK_TYPE_DEFAULT;

    static {
        CODE_MSG_MAP.put(NETWORK_TYPE_MOBILE, "连接上移动网络");
        CODE_MSG_MAP.put(NETWORK_TYPE_WIFI, "连接上WIFI");
        CODE_MSG_MAP.put(NETWORK_TYPE_NONE, "断开网络连接");
    }

    /**
     * Codes without an entry, including NETWORK_TYPE_DEFAULT (-2), get the fallback text instead
     * of null.
     */
    public static final String getMessage(int code) {
        String msg = CODE_MSG_MAP.get(code);
        if (msg == null) {
            msg = "未知错误";
        }
        return msg;
    }


}
