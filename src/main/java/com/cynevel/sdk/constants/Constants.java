/*
 * Holds shared SDK constants: the login platform key and its values, the three server roots that
 * LoginTask chooses between, keys used when checking a payment, config file paths under one
 * folder, and integer codes for plugin types.
 */
package com.cynevel.sdk.constants;

public class Constants {

    public static final String LOGIN_PLATFORM_KEY = "loginPlatform";
    public static final String LOGIN_PLATFORM_WX = "wx";
    public static final String LOGIN_PLATFORM_QQ = "qq";

    /**
     * Root used when neither the test flag nor the QP flag is set in SGProxy; LoginTask appends
     * its login path to it.
     */
    public static final String URL_ROOT_DEFAULT = "https://uc.sdkvendor.example";
    public static final String URL_ROOT_TEST = "http://test.sdkvendor.example";
    public static final String URL_ROOT_QP = "http://uc.cardvendor.example";

    // 支付时的商品ID
    public static final String CHECK_PAY_PRODUCTID = "check_productid";

    // 支付时的商品价格
    public static final String CHECK_PAY_PRICE = "check_price";

    // 支付时游戏的订单ID
    public static final String CHECK_PAY_GAME_ORDERID = "check_game_orderid";

    // 配置资源路径
    public static final String PATH_SERVER_CONFIG = "ixderia/sg_server_config.json";
    public static final String PATH_SG_APPLICATION_CONFIG = "ixderia/sg_application_config.xml";
    public static final String PATH_SG_PLUGIN_CONFIG = "ixderia/sg_plugin_config.xml";
    public static final String PATH_SDK_PARAMS = "ixderia/sg_sdk_params.json";
    public static final String PATH_SG_PAY_TYPE_CONFIG = "ixderia/sg_pay_type_config.json";

    // 支持的插件类型
    public static final int PLUGIN_TYPE_CHANNEL_USER = 101;
    /**
     * User types use 101 and 102 and pay types use 201 to 203; keep any new code out of the values
     * already taken so plugin types do not clash.
     */
    public static final int PLUGIN_TYPE_SMS_USER = 102;
    public static final int PLUGIN_TYPE_CHANNEL_PAY = 201;
    public static final int PLUGIN_TYPE_SMS_PAY = 202;
    public static final int PLUGIN_TYPE_SNOW_PAY = 203;
    public static final int PLUGIN_TYPE_ANALYTICS = 501;
    public static final int PLUGIN_TYPE_PUSH = 301;
    public static final int PLUGIN_TYPE_SHARE = 401;
    public static final int PLUGIN_TYPE_ADS = 601;

}
