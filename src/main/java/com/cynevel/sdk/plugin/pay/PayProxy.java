/*
 * Routes in-game purchases to pay plugins keyed 201, 202 and 203, held in a map that init creates
 * and fills from PluginFactory with 201 and 202. pay shows a loading dialog and picks a plugin
 * type with getPayType. That choice uses per-product FixedPay settings from the payData JSON, two
 * failure flags and the server config. payByPayType then runs the chosen plugin on the UI thread.
 * Every plugin result first passes through the wrapper from getPayCallBack, which may retry a
 * failed 202 or 203 payment on another type before it reports to the caller, logs analytics and
 * closes the dialog. init must run before any other call, because the map only exists after it.
 */
package com.cynevel.sdk.plugin.pay;

import android.app.Activity;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.callback.SdkServerConfigRequestCallback;
import com.cynevel.sdk.common.DataBundle;
import com.cynevel.sdk.common.ISDKCallBack;
import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.utils.HandlerUtils;
import com.cynevel.sdk.utils.LoadingDialogMrg;
import com.cynevel.sdk.utils.OperatorUtils;
import com.ixderia.analytics.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.analytics.SGAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Pay代理
 * 支付插件类型：201 渠道支付，202 短代支付，203 智付
 */
public class PayProxy {

	/* 初始化实例 */
	private static final PayProxy instance = new PayProxy();
	
	/* 忙碌状态持续时间 */
	private static final long BUSY_TIME_INTERVAL = 5000L;
	
	/* 已加载成功的pay插件列表 */
	private Map<Integer, IPayPlugin> mPayPluginMap;
	
	/* 当前Activity */
	private Activity mActivity;
	
	/* pay 数据*/
	private KJSONObject mPayDataJSON;

	/* 运营商名称 */
	private String mOperator;
	
	/* 短代支付失败标识，用于下次决定支付的方式 */
	private boolean isSMSPayFail = false;
	
	/* 智付支付失败标识，用于下次决定支付的方式 */
	private boolean isSnowPayFail = false;
	
	/* 忙碌状态 */
	private boolean isBusy = false;
	
	/**
	 * 私有的构造方法
	 */
	private PayProxy() {
	}
	
	/**
	 * 获取固定支付方式
	 * @param pProductId 道具ID
	 * @return 固定支付方式名称
	 */
	private String getFixedPay(String pProductId) {
		// Returns the product's FixedPay string from payData, or null when payData was missing at
		// init or the product has no entry; callers compare it case-insensitively.
		if (mPayDataJSON != null) {
			KJSONObject itemJSON = mPayDataJSON.getJSONObject(pProductId);
			if (itemJSON != null) {
				return itemJSON.getString("FixedPay");
			}
		}
		return null;
	}
	
	/**
	 * 获取实例
	 * @return PayProxy 实例
	 */
	public static PayProxy getInstance() {
		return instance;
	}

	
	/**
	 * 获取支付的回调接口
	 * @param pPayCallBack 回调接口
	 * @return IPayCallBack 回调接口
	 */
	private IPayCallBack getPayCallBack(final IPayCallBack pPayCallBack) {
		// A new wrapper is made for each payByPayType call, including retries, so a retried
		// payment's result can again trigger fallback.
		IPayCallBack payCallBack = new IPayCallBack() {
			/**
			 * 支付失败回调
			 * @param pCode 失败返回码
			 * @param pMsg 失败信息
			 * @param pPayParams 支付参数
			 */
			@Override
			public void onFail(int pCode, String pMsg, PayParams pPayParams) {

				
				// A 202 failure with any code except 303 sets the SMS failure flag. If a 201
				// plugin exists and the product is not fixed to sms, it retries on 201 and returns
				// without telling the caller.
				if (202 == pPayParams.getPayPluginType()) {
						
						if(pCode != 303){
							// Once set, the flag stays set for this instance, so later getPayType
							// calls move away from 202.
							isSMSPayFail = true;
							SGDebug.w("PayProxy>>> SMS pay Fail, isSMSPayFail = true");
							if (isSupportPayPlugin(201)) {
								String fixedPay = getFixedPay(pPayParams.getProductId());
								if (fixedPay == null 
									|| !"sms".equalsIgnoreCase(fixedPay)) {
									SGDebug.v("PayProxy>>> SMS pay Fail ,Try channel pay !");
									payByPayType(mActivity, pPayParams, pPayCallBack, 201);
									return;
								} 
							}
						}
						
					 
				}
				else if (203 == pPayParams.getPayPluginType()) {
					if(pCode != 303){
						
						// For 203, code 307 falls back to 201, or else to 202, and does not set
						// isSnowPayFail; any other code except 303 sets the flag and drops through
						// to report the failure.
						if(pCode==307){
							if (isSupportPayPlugin(201)){
								String fixedPay = getFixedPay(pPayParams.getProductId());
								// When 201 exists but the product is fixed to sms, the 202 branch
								// is not tried and the failure is reported below.
								if (fixedPay == null 	|| !"sms".equalsIgnoreCase(fixedPay)) {
									SGDebug.print_w("PayProxy>>> NO snowPayType ,Try channel pay !");
									payByPayType(mActivity, pPayParams, pPayCallBack, 201);
									return;
								}
							 
							} 
							else if(isSupportPayPlugin(202)) {
								SGDebug.print_w("PayProxy>>> NO snowPayType ,Try sms pay !");
								payByPayType(mActivity, pPayParams, pPayCallBack, 202);
								return;
							}	
						}else { 
							isSnowPayFail = true;
							SGDebug.w("PayProxy>>> Snow pay Fail, isSnowPayFail = true");
						}

					}
					
					
					
				}
			
				
			
				
				
				// Reached only when no retry started. It reports to the caller, records analytics
				// end state 3 for code 303 and 2 otherwise, then closes the dialog.
				if (pPayCallBack != null) {
					pPayCallBack.onFail(pCode, pMsg, pPayParams);
				}
				
				if (SGProxy.getInstance().isAutoAnAnalytics()) {
					SGAgent.onPayEndEvent(pCode == 303 ? 3 : 2, pPayParams.getProductId(), pPayParams.getPayType() );
				}
				LoadingDialogMrg.getInstance().cancelLoadingDialog();
	
			}
			
			/**
			 * 支付成功回调
			 * @param pCode 成功返回码
			 * @param pMsg 成功信息
			 * @param pPayParams 支付参数
			 */
			@Override
			public void onSuccess(int pCode, String pMsg, PayParams pPayParams) {
				// The caller's onSuccess runs first; an IPaySuperCallBack is then also checked by
				// payCheck.
				if (pPayCallBack != null) {
					pPayCallBack.onSuccess(pCode, pMsg, pPayParams);
					if (pPayCallBack instanceof IPaySuperCallBack) {
						IPaySuperCallBack superCallBack = (IPaySuperCallBack) pPayCallBack;
						payCheck(pPayParams, superCallBack);
					}
				}
				
				if (SGProxy.getInstance().isAutoAnAnalytics()) {
					int intPrice = 0;
					// A price that is not a whole number is logged and recorded as 0; for example,
					// "6.00" makes Integer.valueOf throw, so 0 is sent.
					try {
						intPrice = Integer.valueOf(pPayParams.getPrice());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					SGAgent.onPaySuccEvent(intPrice, pPayParams.getProductId(), pPayParams.getPayType());
					SGAgent.onPayEndEvent(1, pPayParams.getProductId(), pPayParams.getPayType() );
				}
				LoadingDialogMrg.getInstance().cancelLoadingDialog();
			}
		};
		return payCallBack;
	}
	
	/**
	 * 获取支付插件
	 * @param pPayPluginType 插件ID
	 * @return IPayPlugin 支付插件
	 */
	private IPayPlugin getPayPlugin(Integer pPayPluginType) {
		// Null for types that init did not load; throws NullPointerException before init.
		return mPayPluginMap.get(pPayPluginType);
	}
	
	/**
	 * 获取支付方式
	 * @param pActivity 当前Activity
	 * @param pProductId 道具ID
	 * @return int 支付方式类型
	 * @throws Exception 
	 */
	private int getPayType(Activity pActivity, String pProductId) throws Exception {
		
		// With both 201 and 202 loaded, the default is 202. FixedPay "channel" forces 201, and
		// "sms" or "jd" forces 202, before any flag or config is read.
		if (isSupportPayPlugin(202) 
				&& isSupportPayPlugin(201)) {
			int payType = 202;
			String fixedPay = getFixedPay(pProductId);
			if (fixedPay != null) {
				if ("channel".equalsIgnoreCase(fixedPay)) {
					//不请求短代接口
					payType = 201; 
					return payType;
				} else if ("sms".equalsIgnoreCase(fixedPay)
					|| "jd".equalsIgnoreCase(fixedPay)) {
					//京东按短代处理
					//不请求短代接口
					payType = 202; 
					return payType;
				}
			}
			
			// After an SMS failure, 203 is chosen if it is loaded and has not failed, else 201;
			// for example, with both flags true the result is 201.
			if (isSMSPayFail) {
				if (isSupportPayPlugin(203) && !isSnowPayFail) {
					payType = 203;
				} else {
					payType = 201;
				}
			} else {
				// With no SMS failure, the server config decides: the channel-pay flag gives 201,
				// and snow-pay-first overrides that with 203 when 203 is loaded; a null config
				// keeps 202.
				VoSdkServerConfig voSdkServerConfig = SGProxy.getInstance().getVoSdkServerConfig(pActivity);
				
				if (voSdkServerConfig == null) {
					return payType;
				}
				if (voSdkServerConfig.isnChannelPay()) {
					payType = 201;
				}
				if (isSupportPayPlugin(203) && voSdkServerConfig.isSnowPayFirst()) {
					payType = 203;
				}			
			}
			
			
			
			return payType;
			
		} else if (isSupportPayPlugin(202)) { 
			
			// Only 202 loaded: sms or jd fixes 202, FixedPay "channel" is ignored, and 203 wins
			// after an SMS failure or when the config prefers it.
			String fixedPay = getFixedPay(pProductId);
			if (fixedPay != null && 
				("sms".equalsIgnoreCase(fixedPay)
					|| "jd".equalsIgnoreCase(fixedPay))) {
				return 202;
			}
			
			if (isSMSPayFail && isSupportPayPlugin(203) && !isSnowPayFail) {
				return 203;
			}
			if (isSupportPayPlugin(203) ) {
				VoSdkServerConfig voSdkServerConfig = SGProxy.getInstance().getVoSdkServerConfig(pActivity);
				if (voSdkServerConfig != null && voSdkServerConfig.isSnowPayFirst()) {
					return 203;
				}
			}
			return 202;
			
		} else if (isSupportPayPlugin(201)) { 
			
			
			// Only 201 loaded: "channel" fixes 201; otherwise 203 wins only when it is loaded and
			// the config prefers it.
			String fixedPay = getFixedPay(pProductId);
			if (fixedPay != null && "channel".equalsIgnoreCase(fixedPay)) {
				return 201;
			}
			
			if (isSupportPayPlugin(203)) {
				VoSdkServerConfig voSdkServerConfig = SGProxy.getInstance().getVoSdkServerConfig(pActivity);
				if (voSdkServerConfig != null && voSdkServerConfig.isSnowPayFirst()) {
					return 203;
				}
			}
			 
			return 201;
		}
		
		// Neither 201 nor 202 is loaded, so payByPayType finds no plugin for 202 and fails with
		// code 104.
		return 202;
	}

	/**
	 * 根据支付方式进行支付
	 * @param pActivity 当前Activity
	 * @param pPayParams 支付参数
	 * @param pPayCallBack 回调接口
	 * @param pPayPluginType 支付方式类型
	 */
	private void payByPayType(final Activity pActivity, 
		final PayParams pPayParams, final IPayCallBack pPayCallBack, 
		 final int pPayPluginType) {
		final IPayPlugin payPlugin = getPayPlugin(pPayPluginType);
		if (payPlugin != null) {
			SGProxy.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {	
					// Records which plugin runs, so the wrapper's onFail can branch on the type
					// that failed.
					pPayParams.setPayPluginType(payPlugin.getPayPluginType());
					payPlugin.pay(pActivity, pPayParams, getPayCallBack(pPayCallBack));			
				}
			});
			
		} else {
			// A missing plugin fails at once on the calling thread with code 104 and closes the
			// dialog.
			SGDebug.print_w(this, "payPlugin 未成功初始化");
			if (pPayCallBack != null) {
				pPayCallBack.onFail(104, "payPlugin 未成功初始化", pPayParams);
			}
			LoadingDialogMrg.getInstance().cancelLoadingDialog();
		}
	}
	
	/**
	 * 检测支付
	 * @param pPayParams
	 * @param pPaySuperCallBack
	 */
	private void payCheck(final PayParams pPayParams, final IPaySuperCallBack pPaySuperCallBack) {
		SGProxy.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the activity cached by init, not the one passed to pay.
				PayCheckMgr payCheckMgr = new PayCheckMgr(mActivity, pPayParams, pPaySuperCallBack);
				payCheckMgr.check();
			}
		});
	}
	
	/**
	 * 检测未知的支付
	 * @param pDataBundle
	 */
	public void checkUnknownPay(DataBundle pDataBundle, ISDKCallBack pPayCallBack) {
		// Unknown payments are checked only through the 201 plugin; without it the callback is
		// never called.
		IPayPlugin payPlugin = getPayPlugin(201);
		if (payPlugin != null) {
			payPlugin.checkUnknownPay(pDataBundle, pPayCallBack);
		}
	}
	
	
	/**
	 * 是否游戏中使用获取聚合SDK的数据，如产品ID等
	 * @param pPayPluginType 支付方式类型
	 * @return DataBundle 自定义的数据
	 */
	public DataBundle getCustomData(Integer pPayPluginType) {
		IPayPlugin payPlugin = getPayPlugin(pPayPluginType);
		if (payPlugin != null) {
			return payPlugin.getCustomData();
		}
		return null;
	}
	
	/**
	 * 初始化
	 */
	public void init() {
		// The cached activity is the one used later by retries and payCheck.
		mActivity = SGProxy.getInstance().getActivity();
		SGProxy.getInstance().setSdkServerConfigRequestCallback(mSdkServerConfigRequestCallback);
		// 获取运营商名称
		mOperator = OperatorUtils.getOperator(mActivity);
		// 初始化支付插件列表
		mPayPluginMap = new HashMap<Integer, IPayPlugin>();
		// A null from PluginFactory leaves that type unsupported, so isSupportPayPlugin returns
		// false for it.
		IPayPlugin channelPayPlugin = 
			(IPayPlugin) PluginFactory.getInstance().initPlugin(201);
		if (channelPayPlugin != null) {
			mPayPluginMap.put(201, channelPayPlugin);
		}
		IPayPlugin smsPayPlugin = 
			(IPayPlugin) PluginFactory.getInstance().initPlugin(202);
		if (smsPayPlugin != null) {
			mPayPluginMap.put(202, smsPayPlugin);
		}
		
		if (channelPayPlugin != null) {
			SGDebug.i(this, "channelPayPlugin 成功初始化:" + channelPayPlugin.getClass().getName());
		}
		
		if (smsPayPlugin != null) {
			SGDebug.i(this, "smsPayPlugin 成功初始化:" + smsPayPlugin.getClass().getName());
		}
		
		// If SDK params are missing, payData stays null and no product has a fixed pay.
		KJSONObject	sdkParamsJSON = SGProxy.getInstance().getSDKParamsJSON(mActivity);
		if (sdkParamsJSON != null) {
			mPayDataJSON = sdkParamsJSON.getJSONObject("payData");
		}
	}
	
	private SdkServerConfigRequestCallback mSdkServerConfigRequestCallback =
		new SdkServerConfigRequestCallback() {
		@Override
		public void onCallback(VoSdkServerConfig pVoSdkServerConfig) {
			// Only a non-null config is logged.
			if (pVoSdkServerConfig != null) {    //sdkServerConfig 有解析了
				
				SGDebug.print_d("isSnowPayOpen = " + pVoSdkServerConfig.isSnowPayOpen());
				 
				SGProxy.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						 
					}
				});
			}
		}
	}; 
	
	/**
	 * 插件是否有支付能力
	 * @param pPayPluginType 支付插件种类
	 * @return boolean 是否有支付能力
	 */
	public boolean isSupportPayPlugin(int pPayPluginType) {
		// Supported means init put the type into the map; throws NullPointerException before init.
		return mPayPluginMap.containsKey(pPayPluginType);
	}
	
	
	
	/**
	 * 支付
	 * @param pActivity 当前Activity
	 * @param pPayParams 支付参数
	 * @param pPayCallBack 回调借口
	 */
	public void pay(Activity pActivity, final PayParams pPayParams, IPayCallBack pPayCallBack) {
		
		SGDebug.d("SGPay--->pay");
		// 显示进度框
		String title = "正在处理...";
		LoadingDialogMrg.getInstance().buildLoadingDialog(title);
		
		if (SGProxy.getInstance().isAutoAnAnalytics()) {
			SGAgent.onPayBeginEvent(pPayParams.getProductId(), "");
		}
		
		// After 5000 ms the busy flag is cleared and the dialog is closed, even if the payment is
		// still running.
		isBusy = true;
		HandlerUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				isBusy = false;
				SGDebug.print_d("isBusy = false");
				LoadingDialogMrg.getInstance().cancelLoadingDialog();
			}
		}, BUSY_TIME_INTERVAL);
		
		// If getPayType throws, the default 202 is used.
		int payType = 202;
		try {
			payType = getPayType(pActivity, pPayParams.getProductId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		payByPayType(pActivity, pPayParams, pPayCallBack, payType);
	}
}
