/*
 * Supplies the two upload endpoints, initial info and operation data, each choosing between two
 * fixed hosts by the QP flag that RecordAgent reports at call time. Because the choice is made on
 * every call, a URL fetched before the flag changes points at the other host.
 */
package com.cynevel.record.constant;

import com.cynevel.record.RecordAgent;

/**
 * 网络通信的常量
 *
 */
public class NetConstant {

    //初始化上报数据接口
    private final static String URL_INIT = "https://uc.record-stats.example/api.php?s=/Statistics/uploadInfo";
    private final static String URL_INIT_QP = "https://uc.qp-stats.example/api.php?s=/Statistics/uploadInfo";

    //上报操作数据接口
    private final static String URL_OP = "https://uc.record-stats.example/api.php?s=/Statistics/uploadOpData";
    private final static String URL_OP_QP = "https://uc.qp-stats.example/api.php?s=/Statistics/uploadOpData";

    public static String getUrlInit() {
        if (RecordAgent.isQP())
            return URL_INIT_QP;
        return URL_INIT;
    }

    public static String getUrlOP() {
        if (RecordAgent.isQP())
            return URL_OP_QP;
        return URL_OP;
    }
}
