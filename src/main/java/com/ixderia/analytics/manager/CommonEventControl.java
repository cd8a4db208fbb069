/*
 * Drives two start/end event lines, one for the device session and one for the in-game user
 * session, plus three payment events, all handed to SGAgent. Each start creates a new EventDrive
 * through SGAgent.createEventDrive, marks it for immediate reporting and feeds it a "start_time"
 * operation. The matching end reuses that drive, clears immediate reporting and feeds "end_time",
 * so an end does nothing unless its start ran first. The static on* wrappers route to the single
 * instance, and when SGAgent.isOnlineGame() is false the phone session also logs a blank UserData
 * in and out.
 */
package com.ixderia.analytics.manager;

import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.model.EventDrive;
import com.ixderia.analytics.model.OperateData;
import com.ixderia.analytics.model.UserData;

import java.util.HashMap;
import java.util.Map;

public class CommonEventControl {
	//单例
	private static CommonEventControl INSTANCE = new CommonEventControl();
	private CommonEventControl() {};
	public static CommonEventControl getInstance() {
		return INSTANCE;
	}
	//phone事件线,用于设备用户的开关机统计
	private EventDrive phoneOnlineEventDrive = null;
	/**
	 * 游戏用户事件线,用于开始游戏-关闭游戏离开-重新开始游戏的事件记录
	 */
	private EventDrive userOnlineEventDrive = null;
	//用于记录用户是否在线
	private boolean isUserOnline = false;
	
	//Global methods
	public static void onPhoneOnlineEventStart(){
		// The phone drive is created before login, so the session line exists before any user is
		// attached to it.
		getInstance().phoneOnlineEventStart();
		if(!SGAgent.isOnlineGame()){
			SGAgent.login(new UserData());
		}
	}
	public static void onPhoneOnlineEventEnd(){
		getInstance().phoneOnlineEventEnd();
		if(!SGAgent.isOnlineGame()){
			SGAgent.logout();
		}
	}
	public static void onUserOnlineEventStart(){
		getInstance().userOnlineEventStart();
	}
	public static void onUserOnlineEventEnd(){
		getInstance().userOnlineEventEnd();
	}
	//用户是否在线
	public static boolean isUserOnline() {
		return getInstance().isUserOnline;
	}

	//-------------------------------------
	//Device Method
	//-------------------------------------
	//启动统计
	public void phoneOnlineEventStart(){
		// Replaces any earlier drive, so a second start without an end means the first drive never
		// receives its end_time.
		this.phoneOnlineEventDrive = SGAgent.createEventDrive("phone_online");
		phoneOnlineEventDrive.setReportNow(true);
		OperateData data = new OperateData("start_time");
		phoneOnlineEventDrive.onEvent(data);
	}
	//关闭统计
	public void phoneOnlineEventEnd(){
		if(phoneOnlineEventDrive != null){
			// Cleared before end_time, so unlike the start record the end record is not flagged
			// for immediate reporting.
			phoneOnlineEventDrive.setReportNow(false);
			OperateData data = new OperateData("end_time");
			phoneOnlineEventDrive.onEvent(data);
		}
	}
	
	//-------------------------------------
	//UserOnline Method
	//-------------------------------------
	//用户上线统计
	public void userOnlineEventStart(){
		// Set before the drive exists; exitSdk reads this flag to decide whether the user line
		// needs ending.
		isUserOnline = true;
		userOnlineEventDrive = SGAgent.createEventDrive("user_online");
		userOnlineEventDrive.setReportNow(true);
		OperateData data = new OperateData("start_time");
		userOnlineEventDrive.onEvent(data);
	}
	//用户下线统计
	public void userOnlineEventEnd(){
		if(userOnlineEventDrive != null){
			// The flag is cleared only when a drive exists, so an end without a start leaves it
			// unchanged.
			isUserOnline = false;
			userOnlineEventDrive.setReportNow(false);
			OperateData data = new OperateData("end_time");
			userOnlineEventDrive.onEvent(data);
		}
	}
	
	//-------------------------------------
	//PayEvent Method
	//-------------------------------------
	/**
	 * 支付开始事件
	 */
	public void payBeginEvent(String productId,String payType){
		// pay_begin carries only the product and pay type properties.
		EventData eventData = new EventData("pay_begin");
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("product_id", productId);
		properties.put("pay_type", payType);
		eventData.setProperties(properties);
		SGAgent.onEvent(eventData);
	}
	/**
	 * 支付结束事件
	 */
	public void payEndEvent(int result,String productId,String payType){
		EventData eventData = new EventData("pay_end");
		// pay_end carries the result (1, 2 or 3) and user_pay the amount as a decimal string; 600
		// becomes "600". pay_begin carries no value.
		eventData.setValue(String.valueOf(result));
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("product_id", productId);
		properties.put("pay_type", payType);
		eventData.setProperties(properties);
		SGAgent.onEvent(eventData);
	}
	/**
	 * 支付成功事件
	 */
	public void paySuccEvent(int amount,String productId,String payType){
		// The same two properties as pay_begin and pay_end, with the amount as the event value.
		EventData eventData = new EventData("user_pay");
		eventData.setValue(String.valueOf(amount));
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("product_id", productId);
		properties.put("pay_type", payType);
		eventData.setProperties(properties);
		SGAgent.onEvent(eventData);
	}
}
