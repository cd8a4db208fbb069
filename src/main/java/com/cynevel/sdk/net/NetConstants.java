package com.cynevel.sdk.net;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.constants.Constants;

/**
 * SDK服务器地址：测试服优先，其次棋牌版本，否则正式服 (同 LoginTask.getUrlLogin)
 */
public class NetConstants {

    private static final String PATH_INIT_SERVER_CONFIG = "/api.php?s=SdkConfig/index";
    private static final String PATH_PAY_CHECK = "/api.php?s=PayCheck/index";

    public static String getUrlRoot() {
        if (SGProxy.getInstance().isTestServer())
            return Constants.URL_ROOT_TEST;
        else if (SGProxy.getInstance().isQP())
            return Constants.URL_ROOT_QP;
        else
            return Constants.URL_ROOT_DEFAULT;
    }

    public static String getUrlInitServerConfig() {
        return getUrlRoot() + PATH_INIT_SERVER_CONFIG;
    }

    public static String getUrlPayCheck() {
        return getUrlRoot() + PATH_PAY_CHECK;
    }
}
