package com.ixderia.reyun;

import android.content.Context;

import com.reyun.sdk.ReYunGame;
import com.reyun.tracking.sdk.Tracking;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import java.util.Map;

/**
 * <p>
 * SG锐云SDK封装
 * </p>
 * 
 */
public class SGReyunSDK {
	
	/**
	 * Reads both app keys from manifest meta-data and the channel from DeviceUtil. It then starts
	 * ReYunGame and Tracking with that same channel. Both SDKs are given the application context
	 * rather than context itself.
	 */
	private static void _init(Context context) {
		String gameKey = DeviceUtil.getAppMetaData(context, "REYUN_GAME_APPID");
		String trackingKey = DeviceUtil.getAppMetaData(context, "REYUN_TRACKING_APPKEY");
		String channelId= DeviceUtil.getChannel(context);
		ReYunGame.initWithKeyAndChannelId(context.getApplicationContext(), gameKey, channelId);
		Tracking.initWithKeyAndChannelId(context.getApplicationContext(), trackingKey, channelId);
	}

	/**
	 * 支付开始
	 * 
	 * @param transactionID
	 *            订单ID
	 * @param paymentType
	 *            支付方式
	 * @param currencyType
	 *            货币类型
	 * @param currencyAmount
	 *            货币数量
	 * @param virtualCurrencyAmount
	 *            虚拟货币数量
	 * @param virtualCurrencyType
	 *            虚拟货币类型
	 * @param itemID
	 *            道具ID
	 */
	private static void _setPaymentStart(String transactionID,
			String paymentType, String currencyType, float currencyAmount,
			float virtualCurrencyAmount, String virtualCurrencyType,
			int itemID) {
		// Only ReYunGame records the payment start; Tracking does not get this call.
		ReYunGame.setPaymentStart(transactionID, paymentType, currencyType,
				currencyAmount, virtualCurrencyAmount, virtualCurrencyType,
				itemID);
	}

	/**
	 * 支付完成数据
	 * 
	 * @param transactionID
	 *            订单ID
	 * @param paymentType
	 *            支付方式
	 * @param currencyType
	 *            货币类型
	 * @param currencyAmount
	 *            货币数量
	 * @param virtualCurrencyAmount
	 *            虚拟货币数量
	 * @param virtualCurrencyType
	 *            虚拟货币类型
	 * @param itemID
	 *            道具ID
	 * @param iapGroup
	 *            道具大类
	 * @param isIAPSuccess
	 *            商品是否到账
	 */
	private static void _setPayment(String transactionID, String paymentType,
			String currencyType, float currencyAmount,
			float virtualCurrencyAmount, String virtualCurrencyType,
			int itemID, int iapGroup, int isIAPSuccess) {
		// Both SDKs record the payment, but Tracking gets only the order ID, payment type,
		// currency type and amount. Virtual currency, item, group and delivery status reach
		// ReYunGame alone.
		ReYunGame.setPayment(transactionID, paymentType, currencyType,
				currencyAmount, virtualCurrencyAmount, virtualCurrencyType,
				itemID, iapGroup, isIAPSuccess);
		Tracking.setPayment(transactionID, paymentType, currencyType,currencyAmount);
	}

	/**
	 * 注册数据
	 * 
	 * @param accountID
	 *            用户ID
	 * @param age
	 *            年龄
	 * @param gender
	 *            性别
	 * @param server
	 *            服务器
	 * @param role
	 *            角色
	 * @param userName
	 *            名称
	 */
	private static void _setRegister(String accountID, String age,
			ReYunGame.Gender gender, String server, String role, String userName) {
		// Tracking records only accountID. age is a String here but an int in _setLogin, matching
		// what each ReYunGame method takes.
		ReYunGame.setRegisterWithAccountID(accountID, age, gender, server, role,
				userName);
		Tracking.setRegisterWithAccountID(accountID);
	}

	/**
	 * 登录数据
	 * 
	 * @param accountID
	 *            用户ID
	 * @param age
	 *            年龄
	 * @param server
	 *            服务器
	 * @param role
	 *            角色
	 * @param gender
	 *            性别
	 * @param userName
	 *            名称
	 */
	private static void _setLogin(String accountID, int age, String server,
			String role, ReYunGame.Gender gender, String userName) {
		ReYunGame.setLoginWithAccountID(accountID, age, server, role, gender,
				userName);
		// Tracking learns of the login through setLoginSuccessBusiness, with the account ID only.
		Tracking.setLoginSuccessBusiness(accountID);
	}

	/**
	 * 事件数据
	 * 
	 * @param eventName
	 * @param eventMap
	 */
	private static void _setEvent(String eventName, Map eventMap) {
		ReYunGame.setEvent(eventName, eventMap);
		// Tracking gets the event name only; eventMap goes to ReYunGame alone.
		Tracking.setEvent(eventName);
	}

	/**
	 * 虚拟货币购买道具数据
	 * 
	 * @param iapName
	 *            道具名称
	 * @param iapNum
	 *            道具数量
	 * @param consumeVirtualCoin
	 *            消耗虚拟货币数量
	 */
	private static void _setEconomy(String iapName, int iapNum,
			float consumeVirtualCoin) {
		// Reported to ReYunGame only, as is _setQuest.
		ReYunGame.setEconomy(iapName, iapNum, consumeVirtualCoin);
	}

	/**
	 * 任务数据上报
	 * 
	 * @param questID
	 *            任务ID
	 * @param questStatus
	 *            任务状态
	 * @param questType
	 *            任务类型
	 */
	private static void _setQuest(String questID, ReYunGame.QuestStatus questStatus,
			String questType) {
		ReYunGame.setQuest(questID, questStatus, questType);
	}

	/**
	 * The public methods forward their arguments unchanged to the private ones.
	 */
	public static void init(Context context) {
		SGReyunSDK._init(context);
	}

	public static void setPaymentStart(String transactionID, String paymentType, String currencyType, float currencyAmount,
			float virtualCurrencyAmount, String virtualCurrencyType, int itemID) {
		SGReyunSDK._setPaymentStart(transactionID, paymentType,currencyType, currencyAmount, virtualCurrencyAmount,
				virtualCurrencyType, itemID);
	}

	public static void setPayment(String transactionID, String paymentType, String currencyType, float currencyAmount,
			float virtualCurrencyAmount, String virtualCurrencyType, int itemID, int iapGroup, int isIAPSuccess) {
		SGReyunSDK._setPayment(transactionID, paymentType,currencyType, currencyAmount,virtualCurrencyAmount, virtualCurrencyType,itemID, iapGroup, isIAPSuccess);
	}

	public static void setRegister(String accountID, String age, ReYunGame.Gender gender, String server, String role, String userName) {
		SGReyunSDK._setRegister(accountID, age, gender, server, role, userName);
	}

	public static void setLogin(String accountID, int age, String server, String role, ReYunGame.Gender gender, String userName) {
		SGReyunSDK._setLogin(accountID, age, server, role, gender, userName);
	}

	public static void setEvent(String eventName, Map eventMap) {
		SGReyunSDK._setEvent(eventName, eventMap);
	}

	public static void setEconomy(String iapName, int iapNum,
			float consumeVirtualCoin) {
		SGReyunSDK._setEconomy(iapName, iapNum, consumeVirtualCoin);
	}

	public static void setQuest(String questID, ReYunGame.QuestStatus questStatus,
			String questType) {
		SGReyunSDK._setQuest(questID, questStatus, questType);
	}
	
	/**
	 * Shuts down both SDKs, ReYunGame first.
	 */
	public static void exitSdk(){
		ReYunGame.exitSdk();
		Tracking.exitSdk();
	}
	
	/**
	 * Goes to Tracking only and has no private counterpart.
	 */
	public static void setOrder(String transactionID, String currencyType,float currencyAmount){
		Tracking.setOrder(transactionID, currencyType, currencyAmount);
	}

}
