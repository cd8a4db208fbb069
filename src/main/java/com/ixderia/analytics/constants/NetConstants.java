/*
 * Holds the request parameter key names for device, app, user, signing and event payloads, plus
 * two pairs of init and upload endpoints. Each getter checks SGAgent.isQP() at the moment of the
 * call, so a setQP change applies to the next lookup.
 */
package com.ixderia.analytics.constants;

import com.ixderia.analytics.SGAgent;

/**
 * 网络请求相关常量
 * 
 *
 */
public class NetConstants {

	//参数
	public static final String PARAM_AUIT="auit";
	/**
	 * Keys for device information fields.
	 */
	public static final String PARAM_PHONE_MODEL="phone_model";   
	public static final String PARAM_OS_VERSION="os_version";  
	public static final String PARAM_UTDID="utdid";  
	public static final String PARAM_IMEI="imei";  
	public static final String PARAM_IMSI="imsi";  
	public static final String PARAM_ICCID="iccid";  
	
	//手机token
	public static final String PARAM_PHONE_TOKEN="phone_token";   
	public static final String PARAM_MAC="mac";  
	public static final String PARAM_MOBILE="mobile" ;  
	public static final String PARAM_SCREEN="screen";  
	public static final String PARAM_APP_VERSION ="app_version";   
	public static final String PARAM_APP_VERSION_CODE="app_versioncode";  
	
	/**
	 * Keys for app identity and runtime fields. app_data and phone_data are the names of grouped
	 * sections.
	 */
	public static final String PARAM_APP_NAME="app_name"; 
	public static final String PARAM_PACKAGE_NAME="package_name";   
	public static final String PARAM_SIM_CARD_TYPE="sim_card_type";   
	public static final String PARAM_NETWORK_TYPE="net_type";     
	public static final String PARAM_APP_DATA="app_data";    
	public static final String PARAM_PHONE_DATA="phone_data";   
	public static final String PARAM_SDK_VERSION="sdk_version";
	
	/**
	 * Keys for the user profile fields sent with reported user data.
	 */
	public static final String PARAM_USER_SERVER_DATA="server";  
	public static final String PARAM_SERVERUSERID_DATA="user_id";  
	public static final String PARAM_MAINUSERID_DATA="m_user_id";  
	public static final String PARAM_USER_LEVEL_DATA="level" ;  
	public static final String PARAM_USER_SCORE_DATA="score";  
	public static final String PARAM_USER_GENDER_DATA="gender";  
	public static final String PARAM_USER_COIN_DATA="coin";  
	public static final String PARAM_USER_MONEY_DATA="money";  
  
	/**
	 * Keys for the request signature and its timestamp, sent alongside the device manufacturer and
	 * platform.
	 */
	public static final String PARAM_SIGN="sign";  
	public static final String PARAM_MANUFACTURER="manufacturer"; //制造商  
	public static final String PARAM_PHONE_PLATFORM="platform"; //平台iOS，android   
	public static final String PARAM_TIMESTAMP="time";  
	public static final String PARAM_USER_DATA="user_data";  
	
	
	
	/**
	 * Keys for app credentials and the channel identifiers, with one for the ixderia channel and
	 * one for the umeng channel.
	 */
	public static final String PARAM_APP_TOKEN="app_token"; 
	public static final String PARAM_IXDERIA_CHANNEL="channel";
	public static final String PARAM_UMENG_CHANNEL="umeng";
	public static final String PARAM_IXDERIA_APPKEY="appkey";
	

    //提交事件的json
	public static final String PARAM_EVENT="event";  
	/**
	 * Field names inside each event JSON object; it is wrapped under the "event" key.
	 */
	public static final String PARAM_EVENT_NAME="name";    
	public static final String PARAM_EVENT_PROPERTIES="properties";     
	public static final String PARAM_EVENT_VALUE="value";    
	public static final String PARAM_EVENT_UNIQUE_ID="unique_id";  
	
	
	/**
	 * 初始化接口地址
	 */
	private static final String URL_INIT = "https://log.report-main.example/game_sdk3.0/init";
	
	/**
	 * 事件上传接口地址
	 */
	private static final String URL_UPLOAD = "https://log.report-main.example/game_sdk3.0/upload";

	
	
	/**
	 * 初始化接口地址  QP 
	 */
	private static final String URL_INIT_QP = "https://log.report-alt.example/game_sdk3.0/init";
	
	/**
	 * 事件上传接口地址  QP 
	 */
	private static final String URL_UPLOAD_QP = "https://log.report-alt.example/game_sdk3.0/upload";
	
	
	
	/**
	 * Returns the QP init endpoint when SGAgent.isQP() is true, and the main init endpoint
	 * otherwise.
	 */
	public static String getUrlInit() {
		if (SGAgent.isQP()) {
			return URL_INIT_QP;
		}
		return URL_INIT;
	}
	
	/**
	 * Makes the same QP check for the upload endpoint. Init and upload therefore match as long as
	 * setQP does not change between the two calls.
	 */
	public static String getUrlUpload() {
		if (SGAgent.isQP()) {
			return URL_UPLOAD_QP;
		}
		return URL_UPLOAD;
	}
}
