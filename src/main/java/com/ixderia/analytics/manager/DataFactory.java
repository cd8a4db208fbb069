/*
 * Turns EventData, EventDrive and UserData objects into KJSONObject payloads, either for immediate
 * upload or for a local event cache kept in SGDatabaseUtils. Cached rows store the event name
 * under "what" and the packed JSON as UTF-8 bytes under "value". The upload builders wrap events
 * in an envelope of auit, app_token and phone_token plus an "event" array. queryCacheEventData
 * builds the same envelope on a background thread from up to a given number of cached rows and
 * hands it, with the raw query result, to a QueryCallback. getInstallData gathers app and device
 * fields for the install packet.
 */
package com.ixderia.analytics.manager;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.model.EventDrive;
import com.ixderia.analytics.model.OperateData;
import com.ixderia.analytics.model.UserData;
import com.ixderia.analytics.utils.SGDatabaseUtils;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.analytics.utils.json.KJSONArray;
import com.ixderia.analytics.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.cynevel.sdk.utils.OperatorUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class DataFactory {
	/**
	 * 增加事件记录到缓存数据库
	 */
	public static void addCacheEventData(Context context,EventData pEventData){
		// A null context or event is dropped without any log.
		if (context != null && pEventData != null) {
			KJSONObject jsonObject = packEventData(context, pEventData);
			addEventRecordToDbase(context, pEventData.getName(), jsonObject);
		}
	}
	
	/**
	 * 增加事件线记录到缓存数据库
	 */
	public static void addCacheEventDataLine(Context context,EventDrive eventDrive){
		if (context != null && eventDrive != null) {
			KJSONObject jsonObject = packEventDataLine(context, eventDrive);
			addEventRecordToDbase(context, eventDrive.getName(), jsonObject);
		}
	}
	/**
	 * 增加事件记录到事件表
	 */
	public static void addEventRecordToDbase(Context context,String what,KJSONObject jsObj){
		// A null jsObj gives null bytes, which are still put under "value".
		byte[] jsonBytes = jsonObjToByteArray(jsObj);
		try {
			ContentValues cv = new ContentValues();
			cv.put("what", what);
			cv.put("value", jsonBytes);
			// The database is opened and closed around each single insert; any exception is
			// printed and the record is not stored.
			SGDatabaseUtils eventDbUtil = SGDatabaseUtils.getInstance(context);
			eventDbUtil.open();
			eventDbUtil.insertToEvent(cv);
			eventDbUtil.close();
			SGDebug.v("DataFactory>>>addEventRecordToDbase():what="+what);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//将JSONObject转换为byteArray
	private static byte[] jsonObjToByteArray(JSONObject pJsonObj){
		byte[] result = null;
		if (pJsonObj != null) {
			String jsonString = pJsonObj.toString();
			try {
				// UTF-8 is always available on Java, so the catch is not expected to run; null
				// comes back only for a null input.
				result = jsonString.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	//从EventData中解析出json数据
	private static KJSONObject packEventData(Context context,EventData pEventData){
		// An empty object rather than null is returned on null input, so callers can put the
		// result without a null check.
		KJSONObject jsonObject = KJSONObject.createJsonObject();
		if (context == null || pEventData == null) {
			return jsonObject;
		}
		//name
		jsonObject.put("name", pEventData.getName());
		//value
		if (!TextUtils.isEmpty(pEventData.getValue())) {
			jsonObject.put("value", pEventData.getValue());
		}
		//time
		jsonObject.put("time", pEventData.getTime());
		//Event properties
		Map<String, String> properties = pEventData.getProperties();
		if (properties != null && !properties.isEmpty()) {
			KJSONObject propObj = KJSONObject.createJsonObject();
			for(Map.Entry<String, String> ent : properties.entrySet()){
				propObj.put(ent.getKey(), ent.getValue());
			}
			jsonObject.put("properties", propObj);
		}
		SGDebug.d("DataFactory>>> packEventData = "+jsonObject);
		return jsonObject;
	}
	
	//从EventDrive中解析出json数据
	private static KJSONObject packEventDataLine(Context context,EventDrive pEventDrive){
		KJSONObject jsonObject = KJSONObject.createJsonObject();
		if(context == null || pEventDrive == null){
			return jsonObject;
		}
		//unique_id
		jsonObject.put("unique_id", pEventDrive.getUniqueId());
		//name
		jsonObject.put("name", pEventDrive.getName());
		//value
		if (!TextUtils.isEmpty(pEventDrive.getValue())) {
			jsonObject.put("value", pEventDrive.getValue());
		}
		//time
		jsonObject.put("time", pEventDrive.getTime());
		//Event properties
		Map<String, String> properties = pEventDrive.getProperties();
		if (properties != null && !properties.isEmpty()) {
			KJSONObject propObj = KJSONObject.createJsonObject();
			for(Map.Entry<String, String> ent : properties.entrySet()){
				propObj.put(ent.getKey(), ent.getValue());
			}
			jsonObject.put("properties", propObj);
		}
		//Operate Data
		OperateData operateData = pEventDrive.getOperateData();
		// op_data is a one-element array holding only the drive's current operation, so start_time
		// and end_time travel as separate records.
		if (operateData != null) {
			KJSONObject operateObj = KJSONObject.createJsonObject();
			
			operateObj.put("name", operateData.getName());
			// Unlike the event value, the operation value is put even when empty.
			operateObj.put("value", operateData.getValue());
			operateObj.put("time", operateData.getTime());
			
			KJSONArray operateArr = KJSONArray.createJsonArray();
			operateArr.put(operateObj);
			jsonObject.put("op_data", operateArr);
		}
		SGDebug.d("DataFactory>>> packEventDataLine = "+jsonObject);
		return jsonObject;
	}
	/**
	 * 打包上报event
	 */
	public static KJSONObject packNowSendEventData(Context context,EventData eventData){
		KJSONObject resultJson = KJSONObject.createJsonObject();
		if(context == null || eventData == null){
			return resultJson;
		}
		//auit
		resultJson.put("auit", AppTools.getAuit(context));
		//app_token
		resultJson.put("app_token", DeviceUtil.getAppToken(context));
		//phone_token
		resultJson.put("phone_token", DeviceUtil.getPhoneToken(context));
		//event
		KJSONObject eventObj = DataFactory.packEventData(context, eventData);
		KJSONArray eventArr = KJSONArray.createJsonArray();
		eventArr.put(eventObj);
		resultJson.put("event", eventArr);
		return resultJson;
	}
	
	public static KJSONObject packNowSendEventDataLine(Context context,EventDrive eventDrive){
		KJSONObject resultJson = KJSONObject.createJsonObject();
		if(context == null || eventDrive == null){
			return resultJson;
		}
		//auit
		resultJson.put("auit", AppTools.getAuit(context));
		//app_token
		resultJson.put("app_token", DeviceUtil.getAppToken(context));
		//phone_token
		resultJson.put("phone_token", DeviceUtil.getPhoneToken(context));
		//event
		KJSONObject eventObj = DataFactory.packEventDataLine(context, eventDrive);
		KJSONArray eventArr = KJSONArray.createJsonArray();
		eventArr.put(eventObj);
		resultJson.put("event", eventArr);
		return resultJson;
	}
	
	//从数据库缓存表中查询，并解析出json数据
	public static void queryCacheEventData(final Context context,final int recordCount,final QueryCallback callback){
		if(context == null){
			return;
		}
		// Each call starts a new thread, and the callback runs on that thread, not the caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SGDatabaseUtils eventDbUtil = SGDatabaseUtils.getInstance(context);
					eventDbUtil.open();
					// At most recordCount rows are read per call.
					SGDatabaseUtils.QueryData queryData = eventDbUtil.queryDataFromEventWithLimit(recordCount);
					// The rows are read into queryData before close, and only queryData is used
					// afterwards.
					eventDbUtil.close();
					KJSONObject json = null;
					// With no cached rows json stays null, yet the callback still runs;
					// HandleAction's heartbeat callback sends only when both arguments are
					// non-null.
					if(queryData != null && queryData.idList != null && queryData.idList.size() != 0){
						json = KJSONObject.createJsonObject();
						//auit
						json.put("auit", AppTools.getAuit(context));
						//app_token
						json.put("app_token", DeviceUtil.getAppToken(context));
						//phone_token
						json.put("phone_token", DeviceUtil.getPhoneToken(context));
						//event数据
						KJSONArray eventArr = KJSONArray.createJsonArray(queryData.jsonStr);
						json.put("event", eventArr);
					}else{
						SGDebug.i("queryCacheEventData >>> there is no more data need to send");
					}
					if(callback != null){
						callback.onCallback(json,queryData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 获取install数据封装
	 */
	public static KJSONObject getInstallData(Context context){
		KJSONObject jsonObject = KJSONObject.createJsonObject();
		if(context == null){
			return jsonObject;
		}
		// An exception in any device lookup stops the filling at that point, and the partly built
		// object is still returned.
		try {
			jsonObject.put("app_token", DeviceUtil.getAppToken(context));
			//app_data
			KJSONObject appObj = KJSONObject.createJsonObject();
			appObj.put("sdk_version", "1.0.7");
			appObj.put("appkey", SGAgent.getAppKey());
			appObj.put("channel", SGAgent.getChannel());
			appObj.put("umeng", DeviceUtil.getUmengChannel(context));
			appObj.put("package_name", context.getPackageName());
			appObj.put("app_name", DeviceUtil.getAppName(context));
			appObj.put("app_version", DeviceUtil.getVersionName(context));
			appObj.put("app_versioncode", DeviceUtil.getVersionCode(context));
			jsonObject.put("app_data", appObj);
			//phone_token
			jsonObject.put("phone_token", DeviceUtil.getPhoneToken(context));
			//phone_data
			KJSONObject phoneObj = KJSONObject.createJsonObject();
			phoneObj.put("imei", DeviceUtil.getIMEI(context));
			phoneObj.put("imsi", DeviceUtil.getImsi(context));
			phoneObj.put("iccid", DeviceUtil.getICCID(context));
			phoneObj.put("mac", DeviceUtil.getLocalMacAddress(context));
			phoneObj.put("platform", "android");
			phoneObj.put("phone_model", DeviceUtil.getModel());
			phoneObj.put("manufacturer", DeviceUtil.getManufacturer());
			phoneObj.put("os_version", DeviceUtil.getOSVersion());
			phoneObj.put("net_type", DeviceUtil.getNetworkClass(context));
			// xy[0] and xy[1] are joined with "x"; for example {1080, 1920} gives "1080x1920".
			int[] xy = DeviceUtil.getScreenDisplay(context);
			phoneObj.put("screen", xy[0]+"x"+xy[1]);
			phoneObj.put("mobile", DeviceUtil.getNativePhoneNumber(context));
			phoneObj.put("sim_card_type", OperatorUtils.getOperator(context));
			
			jsonObject.put("phone_data", phoneObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	/**
	 * 打包userData数据
	 */
	public static KJSONObject packUserData(Context context,UserData userData){
		// HandleAction compares this object's text with the stored copy, so any change in field
		// values decides whether an upload is skipped.
		KJSONObject jsonObject = KJSONObject.createJsonObject();
		if(context == null || userData == null){
			return jsonObject;
		}
		//auit
		jsonObject.put("auit", AppTools.getAuit(context));
		//app_token
		jsonObject.put("app_token", DeviceUtil.getAppToken(context));
		//phone_token
		jsonObject.put("phone_token", DeviceUtil.getPhoneToken(context));
		//user_data
		KJSONObject userDataObj = KJSONObject.createJsonObject();
		// m_user_id comes from getAccountId, while user_id comes from getServerAccountId.
		userDataObj.put("m_user_id", userData.getAccountId());
		userDataObj.put("user_id", userData.getServerAccountId());
		userDataObj.put("server", userData.getServer());
		userDataObj.put("level", userData.getLevel());
		userDataObj.put("money", userData.getMoney());
		userDataObj.put("coin", userData.getCoin());
		userDataObj.put("score", userData.getScore());
		userDataObj.put("gender", userData.getGender());
		jsonObject.put("user_data", userDataObj);
		return jsonObject;
	}
}
