/*
 * String keys for ads reporting: the log tag, the property keys SGAdsProxy puts into each event,
 * and event names that come in pairs, one for SGAgent and one prefixed umeng_, passed together to
 * SGAdsProxy.reportAnalyse. The listener in SGAdsProxy uses the load, show-success, play-success,
 * play-fail, click and close pairs.
 */
package com.ixderia.sdk.ads.struct;

/**
 * Log tag, report property keys and the ad event names (analytics event, umeng event).
 */
public class AnalyseConstant {
    /**
     * Tag on every SGDebug line SGAdsProxy writes.
     */
    public static final String SGADSLOGTAG = "SGADSLOG";

    /**
     * SGAdsProxy.report fills these two from the plugin's AdsInfo; reportAnalyse adds the scene
     * under SENCES_NAME.
     */
    public static final String ADS_NETTYPE = "ads_nettype";
    public static final String ADS_TYPENAME = "ads_typename";
    public static final String SENCES_NAME = "sences_name";

    /**
     * Names recorded by SGAgent; renaming one changes the event name analytics receives.
     */
    public static final String LOAD_ADS_SUCCESS = "ads_load_success";
    public static final String PLAY_ADS_BEGIN = "ads_play_begin";
    public static final String SHOW_ADS = "ads_show";
    public static final String SHOW_ADS_SUCCESS = "ads_show_success";
    public static final String PLAY_ADS_SUC = "ads_play_success";
    public static final String PLAY_ADS_FAIL = "ads_play_fail";
    public static final String CLICK_ADS = "ads_click";
    public static final String CLOSE_ADS = "ads_close";
    public static final String PLAY_CONVERGE_ADS_SHOW = "ads_converge_show";
    public static final String PLAY_CONVERGE_ADS_SHOW_SUCCESS = "ads_converge_show_success";

    /**
     * Second name of each pair; in this build reportAnalyse only writes it to the log.
     */
    public static final String UMENG_LOADADS_SUCCESS = "umeng_ads_load_success";
    public static final String UMENG_PLAYADSBEGIN = "umeng_ads_play_begin";
    public static final String UMENG_SHOWADS = "umeng_ads_show";
    public static final String UMENG_SHOWADS_SUCCESS = "umeng_ads_show_success";
    public static final String UMENG_PLAYADSSUCCESS = "umeng_ads_play_success";
    public static final String UMENG_PLAYADSFAIL = "umeng_ads_play_fail";
    public static final String UMENG_CLICKADS = "umeng_ads_click";
    public static final String UMENG_CLOSEADS = "umeng_ads_close";
    public static final String UMENG_CONVERGE_SHOWADS = "umeng_ads_converge_show";
    public static final String UMENG_CONVERGE_SHOWADS_SUCCESS = "umeng_ads_converge_show_success";
}
