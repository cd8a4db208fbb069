/*
 * Connects a Unity game to a native SDK for login, payment, ads, exit and Activity lifecycle,
 * keeping the host Activity and server config in static fields. init must run first: it stores the
 * Activity that most other methods dereference, registers the ad callback, loads the pay-type
 * asset and copies a share image. Results go back to Unity through UnitySendMessage to the
 * "SDKHandler" object, with pay, ad and restore events told apart by method name. Some ad scene
 * names get a "_" plus channel suffix before they reach AdsProxy. Confirmed exits end in
 * onDestroy, which shuts the SDK down and terminates the process.
 */
package com.ixderia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.lanvalio.minigame.hole.vo.VoCpServerConfig;
import com.lanvalio.minigame.hole.vo.VoPayData;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.DataBundle;
import com.cynevel.sdk.common.ISDKCallBack;
import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.plugin.ads.AdsProxy;
import com.cynevel.sdk.plugin.ads.ISGAdsCallback;
import com.cynevel.sdk.plugin.ads.ISGNativeAdsListener;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.user.IExitListener;
import com.cynevel.sdk.plugin.user.IUserListener;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.ixderia.analytics.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.analytics.SGAgent;
import com.ixderia.reyun.SGReyunSDK;
import com.ixderia.sdk.crossPromotion.CrossPromotionManager;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.SGFile;
import com.cynevel.sdk.utils.ToastUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SoulSdk {

	private static final String TAG = "DZH MESSAGE";

	/**
	 * Gates the payment toasts in showPayTip; defaults to true and is changed only through
	 * setShowPayTipEnable.
	 */
	private static boolean mShowPayTipEnable = true;

	/**
	 * Public so outside code can set it; hasNotchInScreen returns it unchanged.
	 */
	public static boolean isNotchScreen;

	/**
	 * Created in init and replaced on every getAdsServerConfig call; isShowGZH, isShowWXApplet and
	 * isShowPushVideo read it and report false while it is still null before init.
	 */
	private static VoCpServerConfig mVoCpServerConfig = null;

	public static void setDebugMode(boolean debug) {
		SGDebug.setDebugMode(debug);
	}

	/**
	 * Last scene passed to showAdsWithScene, stored before any channel suffix; onReward sends it
	 * to Unity, and it is "" until the first show.
	 */
	private static String adName = "";
	public static void initSDK(Activity activity){
	}
	/**
	 * Handed to SGProxy.init; each callback only logs, so login, login failure and logout results
	 * never reach Unity.
	 */
	private static IUserListener mUserListener = new IUserListener() {

		@Override
		public void onLoginSuccess(UserInfos pUserInfos,
								   Map<String, String> extras) {
			SGDebug.w("返回到游戏端  onLoginSuccess");
		}

		@Override
		public void onLoginFail(int pErrorCode, String msg,
								Map<String, String> extras) {
			SGDebug.w("返回到游戏端  onLoginFail");
		}

		@Override
		public void onLogout(boolean isSuccess) {
			SGDebug.w("返回到游戏端  onLogout isSuccess:"+isSuccess);
		}
	};

	/**
	 * Parsed from the pay-type asset during init; stays null when the asset is missing or cannot
	 * be read or parsed.
	 */
	private static KJSONObject mPayTypeKJSONObject;

	/**
	 * Set only in init. pay, exit, isNetworkAvailable, vibrate and the channel lookups dereference
	 * it directly, so calling them before init throws NullPointerException; showPayTip is the only
	 * method that checks it for null.
	 */
	private static Activity mActivity;

	public static void init(Activity activity, boolean isDebug) {

		SGDebug.d("SoulSdk->init");
		Log.d(TAG, "init: SoulSdk init1");
		mActivity = activity;

		mVoCpServerConfig = new VoCpServerConfig();
		SGProxy.getInstance().setAutoAnAnalytics(false);//设置统计不自启动

		//初始化SDK
		SGProxy.getInstance().init(activity,isDebug, false, mUserListener);
		// The ad callback is registered right after initAds, so ad events reach mSGAdsCallback
		// from then on.
		AdsProxy.getInstance().initAds(activity);
		AdsProxy.getInstance().setAdsCallback(mSGAdsCallback);
		mPayTypeKJSONObject = loadPayTypeConfig(mActivity);


		// Destination for the bundled share_pic.png, inside the app's private files directory; the
		// value is kept in share_pic_path.
		share_pic_path = mActivity.getFilesDir().getAbsolutePath() + "/share_pic";
		SGFile.copyAssetsFile(activity,"share_pic.png",share_pic_path);

		SGReyunSDK.init(mActivity);
		Log.d(TAG, "init: SoulSdk init2");
	}

	/**
	 * Returns "" when external storage is not mounted or has no directory, whereas getSDCardPath
	 * returns null in those cases.
	 */
	public static String getSDPath(){
		String path = "";
		//判断sd卡是否存在
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if(sdcardExist)
		{
			//获取根目录
			File sdcardDir =Environment.getExternalStorageDirectory();
			if(sdcardDir != null)
			{
				path = sdcardDir.toString();

			}
		}
		return path;
	}
	
	/**
	 * 获取支付类型配置
	 * @param context
	 * @return
	 */
	private static KJSONObject loadPayTypeConfig(Context context){
		KJSONObject json = null;
		try{
			final String filename = Constants.PATH_SG_PAY_TYPE_CONFIG;
			AssetManager am = context.getAssets();
			
			InputStream is = am.open(filename);
			// The buffer is sized from available() and filled by a single read call before
			// decoding.
			int size = is.available();
			byte[] jsonContent = new byte[size];
			is.read(jsonContent);
			is.close();
			
			String jsonStr = new String(jsonContent,"utf-8");
			json = KJSONObject.createJsonObject(jsonStr);
		}catch(Exception e){
			SGDebug.print_w(e.toString());
			return null;
		}
		return json;
	}
	
	private static String getUmengChannel(){
		return DeviceUtil.getUmengChannel(mActivity);
	}
	
	/**
	 * Sends a message to the Unity GameObject "SDKHandler"; methodName must match a Unity handler,
	 * and callers here use PaySuccCallBack, PayFailCallBack, AdsCallback and RestoreSucCallBack.
	 */
	private static void sendNotifyUnity(String methodName,String msg){
		Log.d(TAG, "sendNotifyUnity: 你发送了消息  被我抓到了"+methodName+" "+msg);
		UnityPlayer.UnitySendMessage("SDKHandler", methodName, msg);
	}
	
	public static void setShowPayTipEnable(boolean enable){
		mShowPayTipEnable = enable;
	}
	
	/**
	 * Does nothing before init or after setShowPayTipEnable(false); otherwise shows a short toast.
	 */
	private static void showPayTip(String msg){
		if(mActivity != null){
			if(mShowPayTipEnable){
				ToastUtil.showShort(mActivity, msg);	
			}
		}
	}
	
	/**
	 * Price and product name come from VoPayData built from the SDK params JSON and looked up by
	 * productid. The description reuses the name, and cpUserInfo is stored as the SDK user id.
	 */
	public static void pay(String productid,String appOrderid,String cpUserInfo){
		SGDebug.print_d("SoulSdk->pay productId="+productid);
		
		VoPayData voPayData = new VoPayData(SGProxy.getInstance().getSDKParamsJSON(mActivity));
		PayParams payParams = new PayParams();
		payParams.setProductId(productid);
		payParams.setPrice(voPayData.getPayPrice(productid));
		payParams.setProductName(voPayData.getPayProductName(productid));
		payParams.setProductDesc(payParams.getProductName());
		payParams.setAppOrderId(appOrderid);
		payParams.setSdkUserId(cpUserInfo);

		// The begin event is recorded on the calling thread, before the payment is posted to the
		// UI thread.
		SGAgent.onPayBeginEvent(productid, "");//支付开始
		
		final PayParams p = payParams;
		// Posting to the UI thread means pay returns before the payment starts; the outcome
		// arrives only through the IPayCallBack below.
		mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				PayProxy.getInstance().pay(mActivity, p, new IPayCallBack() {
					
					@Override
					public void onSuccess(int pStateCode, String msgString,
							PayParams pPayParams) {
						SGDebug.print_d("返回到游戏端 :"+msgString);
						sendNotifyUnity("PaySuccCallBack",msgString);
						SoulSdk.showPayTip("支付成功");
						
						// price stays 0 when pPayParams is null or its price is not an integer
						// string; for example "6.00" makes Integer.valueOf throw, which is printed
						// and leaves 0.
						int price = 0;
						String productid = "";
						String payType = "";
						if(pPayParams != null){
							try{
								price = Integer.valueOf(pPayParams.getPrice());
							}catch(Exception e){
								e.printStackTrace();
							}
							productid = pPayParams.getProductId();
							payType = pPayParams.getPayType();
						}
						SGAgent.onPaySuccEvent(price, productid, payType);
						// End-event code 1 marks success; the failure path uses 3 for a cancel and
						// 2 for any other failure.
						SGAgent.onPayEndEvent(1,productid,payType);//支付结束
					}
					
					@Override
					public void onFail(int pStateCode, String msgString,
							PayParams pPayParams) {
						SGDebug.w("返回到游戏端 :"+msgString);
						sendNotifyUnity("PayFailCallBack",msgString);
						
						int price = 0;
						String productid = "";
						String payType = "";
						if(pPayParams != null){
							try{
								price = Integer.valueOf(pPayParams.getPrice());
							}catch(Exception e){
								e.printStackTrace();
							}
							productid = pPayParams.getProductId();
							payType = pPayParams.getPayType();
						}
						// State code 303 is treated as user cancellation and shows the cancel
						// toast; every other failure code shows the failure toast.
						if(303==pStateCode){//用户取消
							SoulSdk.showPayTip("支付取消");
							SGAgent.onPayEndEvent(3,productid,payType);//支付结束
						}else{
							SoulSdk.showPayTip("支付失败");
							SGAgent.onPayEndEvent(2,productid,payType);//支付结束
						}
					}
				});
			}
			
		});
	}

	/**
	 * This method and the lifecycle methods after it forward their Activity events to SGProxy
	 * unchanged.
	 */
	public static void onActivityResult(int pRequestCode, int pResultCode,
			Intent pData) {
		SGProxy.getInstance().onActivityResult(pRequestCode, pResultCode, pData);
	}

	public static void onRestart() {
		SGProxy.getInstance().onRestart();
	}

	public static void onStart() {
		SGProxy.getInstance().onStart();
	}

	public static void onResume() {
		SGDebug.d("SoulSdk->onResume");
		SGProxy.getInstance().onResume();
	}

	public static void onPause() {
		SGDebug.d("SoulSdk->onPause");
		SGProxy.getInstance().onPause();
	}

	public static void onStop() {
		SGDebug.d("SoulSdk->onStop");
		SGProxy.getInstance().onStop();
	}

	public static void onBackPressed(){
		SGDebug.d("SoulSdk->onBackPressed");
		SGProxy.getInstance().onBackPressed();
	}

	/**
	 * After the SDK teardown and SGAgent.exitSdk, System.exit(0) ends the whole process, so
	 * nothing the caller runs after this call executes.
	 */
	public static void onDestroy() {
		SGDebug.d("SoulSdk->onDestroy");
		SGProxy.getInstance().onDestroy();

		SGAgent.exitSdk();
		System.exit(0);
	}

	public static void onNewIntent(Intent pParams) {
		SGDebug.d("SoulSdk->onNewIntent");
		SGProxy.getInstance().onNewIntent(pParams);
	}


	/**
	 * The activity passed in, not mActivity, is used both for the UI thread and for the SDK call.
	 */
	public static void moreGame(final Activity activity) {
		SGDebug.d("SoulSdk->moreGame");
		
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				UserProxy.getInstance().moreGame(activity);
			}
		});
	}

	public static void pauseGame(Activity activity) {
		SGDebug.d("SoulSdk->pauseGame");
		
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				UserProxy.getInstance().pauseGame(activity);
			}
		});
		
	}

	/**
	 * Returns true at once; the channel lookup, dialog or SDK exit happen later on the UI thread,
	 * so the return value says nothing about whether the game will close.
	 */
	public static boolean exit() {
		SGDebug.print_d("SoulSdk->exit");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				String channel = DeviceUtil.getUmengChannel(mActivity);
				SGDebug.print_d("umengChannel:" + channel);

				// Four fixed channels skip the SDK exit flow and go straight to the local
				// confirmation dialog.
				if ("taptap".equals(channel)
						|| "ixderia".equals(channel)
						|| "lingyou1".equals(channel)
						|| "lingyou2".equals(channel)) {
					showExitDialog();
				} else {

					UserProxy.getInstance().exit(mActivity, null, new IExitListener() {

						@Override
						public void onExit(Map<String, String> pResult) {
							SGDebug.print_d("退出回调到游戏端");
							if (pResult != null) {
								// isExit equal to "true" (case-insensitive) means the channel
								// already confirmed the exit, so the game shuts down without
								// asking again; a null map or any other value falls back to the
								// local dialog.
								if ("true".equalsIgnoreCase(pResult.get("isExit"))) {//渠道内部退出
									SGReyunSDK.exitSdk();
									mActivity.finish();
									onDestroy();
								} else {
									showExitDialog();
								}
							} else {
								showExitDialog();
							}
						}
					});

				}

			}
		});


		return true;
	}
	
	/**
	 * The title is the app label. Confirming stops SGReyunSDK, finishes the Activity and calls
	 * onDestroy; cancelling only closes the dialog.
	 */
	private static void showExitDialog(){
		SGDebug.d("SoulSdk->showExitDialog()");
		
		String appName = mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()).toString();

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		
		if(appName != null){
			builder.setTitle(appName);
		}
		
		builder.setMessage("确定退出游戏？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SGReyunSDK.exitSdk();
				mActivity.finish();
				onDestroy();
			}
		});
		builder.setNegativeButton("取消",null).show();
		
		// Except on one channel, the "tuichuyouxi" ad scene is shown together with the dialog.
		if(!"xiaomi".equals(DeviceUtil.getUmengChannel(mActivity))){
			showAdsWithScene("tuichuyouxi");
		}
	}


	/**
	 * The positive button only dismisses the dialog; the negative button dismisses it and opens
	 * the system Settings screen. Exceptions while building the dialog are printed and swallowed.
	 */
	public static void openNetSettings(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("没有网络连接");
					builder.setMessage("您可以在“设置”中为游戏打开网络。");
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("设置",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											Settings.ACTION_SETTINGS);
									activity.startActivity(intent);
								}
							});
					builder.show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns null when storage is not mounted or the lookup throws.
	 */
	public static String getSDCardPath() {
		String sdDir = null;
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return sdDir;
	}

	public static String getMetaData(Context pContext,String pMetaDataKey) {
		return DeviceUtil.getAppMetaData(pContext,pMetaDataKey);
	}



	/**
	 * Only two cases reach Unity: type 1 for any adsType other than "banners", and type 3 for
	 * "banners". Every other combination is dropped. The message is JSON with keys senceName and
	 * adsType, and missing bundle keys become "".
	 */
	private static ISGAdsCallback mSGAdsCallback = new ISGAdsCallback() {


		@SuppressLint("NewApi")
		@Override
		public void onCallback(int type, Bundle bundle) {
			Log.d(TAG, "onCallback: 广告回调");
			String umengChannel = DeviceUtil.getUmengChannel(mActivity);

			String sceneName = bundle.getString("adsSencesNameKey","");
			String platform = bundle.getString("adsPlatformKey","");
			String adsType = bundle.getString("adsTypeKey", "");

			KJSONObject json = KJSONObject.createJsonObject();
			json.put("senceName", sceneName);
			json.put("adsType", adsType);
			String msg = json.toString();
			// For example, type 1 with adsType "videos" and scene "s" sends
			// {"senceName":"s","adsType":"videos"} as AdsCallback.
			if(type == 1 && !"banners".equals(adsType)){//视频广告播放完成回调
				SGDebug.print_v("**** INCENTIVED mSGAdsCallback *** "+msg);
				sendNotifyUnity("AdsCallback",msg);					
			}else if(type == 3 && "banners".equals(adsType)){//广告加载成功
				SGDebug.print_v("**** AD_SUCCESS mSGAdsCallback *** "+msg);
				sendNotifyUnity("AdsCallback",msg);
			}

		}
	};

	/**
	 * adName is stored before the channel suffix is added. For example, "jinbi" on channel "x" is
	 * recorded as "jinbi" but shown and switched on as "jinbi_x". Only the three listed unsuffixed scenes
	 * post "loadVideo"; every other scene posts nothing.
	 */
	public static void showAdsWithScene(String scene) {
		adName = scene;
		Log.d(TAG, "showAdsWithScene: 展示广告"+scene);
		SGDebug.print_i("**** showAdsWithScene1 *** "+scene);
		BCSceneName = scene;
		String umengChannel = DeviceUtil.getUmengChannel(mActivity);

		if("jinbi".equals(scene) || "mingripifu".equals(scene)
				|| "jiagnlifanbei".equals(scene) || "sibeijiangli".equals(scene)
				|| "zaixianjiangli4".equals(scene) || "mianfeiniudan".equals(scene)
				|| "buffjiacheng".equals(scene) || "mianfeipifu".equals(scene)){
			scene = scene +"_"+ umengChannel;
		}

		SGDebug.print_v("DZH MESSAGE **** showAdsWithScene2 ***2"+scene);
		// AdsProxy receives the possibly suffixed name, for example "jinbi_x" on channel "x".
		AdsProxy.getInstance().showWithScene(scene);
		 	switch (scene) {
			case "jiesuanniudan":
				EventBus.getDefault().post("loadVideo");
				break;
			case "wulianchou":
				EventBus.getDefault().post("loadVideo");
				break;
			case "mianfeiniudan3":
				EventBus.getDefault().post("loadVideo");
				break;
			default:
				break;
		}
		

	}
	/**
	 * Reports a reward to Unity as an AdsCallback with adsType fixed to "videos" and the stored
	 * unsuffixed adName. It runs apart from mSGAdsCallback, so Unity can receive both messages for
	 * one ad.
	 */
	public static void onReward(){
		KJSONObject json = KJSONObject.createJsonObject();
		json.put("senceName", adName);
		json.put("adsType", "videos");
		String msg = json.toString();
		Log.d(TAG, "showAdsWithScene: 发送消息"+msg+ "   AdsCallback");
		sendNotifyUnity("AdsCallback",msg);
	}
	private static String BCSceneName;
	/**
	 * The scene is passed through without the channel suffix that showAdsWithScene adds, so hiding
	 * "jinbi" asks AdsProxy to hide "jinbi", not "jinbi_x".
	 */
	public static void hideWithScene(String scene) {
		SGDebug.print_i("DZH MESSAGE **** hideWithScene *** "+scene);
		String umengChannel = DeviceUtil.getUmengChannel(mActivity);
		AdsProxy.getInstance().hideWithScene(scene);
	}

    /**
     * True only when there is an active network whose info reports connected and whose state is
     * CONNECTED; false if the system service or network info is null.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager)
                mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if ((info != null) && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {// 判断当前网络是否已经连接
				return true;
            }
        }
        return false;
    }
	/**
	 * Checks run in order: two fixed scenes always give false, no network gives false, and an ads
	 * server config of 0 gives true without asking AdsProxy. Otherwise the plain scene name is
	 * queried first.
	 */
	public static boolean isAdsReady(String sceneName) {
		boolean isReady = false;
		Log.d(TAG, "isAdsReady: 准备");
		if(sceneName.equals("jiagnlifanbei")||sceneName.equals("sibeijiangli")){
			return false;
		}else {
			if(isNetworkAvailable()){
	            if(getAdsServerConfig() == 0){
	            	SGDebug.v("**** isAdsReady sceneName1 *** "+sceneName);
	            	SGDebug.v("**** isAdsReady isReady1（AdsServerConfig==0） *** "+isReady);
	                return true;
	            }
	            // This answer for the unsuffixed name is returned unless the channel block below
	            // queries again.
	            isReady = AdsProxy.getInstance().isReady(sceneName);
	            SGDebug.v("**** isAdsReady sceneName1 *** "+sceneName);
	            SGDebug.v("**** isAdsReady isReady1 *** "+isReady);
			     String umengChannel = DeviceUtil.getUmengChannel(mActivity);
			     // On the listed channels, a listed scene is queried again as scene_channel, and
			     // that second answer replaces the first; for example "jinbi" is checked as
			     // "jinbi_x" on channel "x".
			     if("vivo".equals(umengChannel) || "oppo".equals(umengChannel)
				            	|| "baidu".equals(umengChannel) || "lenovo".equals(umengChannel)
				            	|| "xiaomi".equals(umengChannel) || "uc".equals(umengChannel)){
				            
				            if("jinbi".equals(sceneName) || "mingripifu".equals(sceneName)
				            		|| "jiagnlifanbei".equals(sceneName)|| "sibeijiangli".equals(sceneName)
				            		|| "zaixianjiangli4".equals(sceneName)|| "mianfeiniudan".equals(sceneName)
				            		|| "buffjiacheng".equals(sceneName)|| "mianfeipifu".equals(sceneName)){
				            	sceneName = sceneName +"_"+ umengChannel;
				            	isReady = AdsProxy.getInstance().isReady(sceneName);
				            }
			     }  else if ("tencent".equals(umengChannel)) {
			            if ("jinbi".equals(sceneName) || "mingripifu".equals(sceneName)
			            		|| "jiagnlifanbei".equals(sceneName) || "dianjipifu".equals(sceneName)
			            		|| "dianjimoshi".equals(sceneName) || "dianjishezhi".equals(sceneName)
			            		|| "shipinchaping".equals(sceneName) || "jixuyouxi".equals(sceneName)
			            		|| "sibeijiangli".equals(sceneName) || "zaixianjiangli4".equals(sceneName)
			            		|| "mianfeiniudan".equals(sceneName) || "buffjiacheng".equals(sceneName)
			            		|| "mianfeipifu".equals(sceneName)) {
			                sceneName = sceneName + "_" + umengChannel;
			                isReady = AdsProxy.getInstance().isReady(sceneName);
			            }
			     } else if ("m4399".equals(umengChannel)) {
			            if ("jinbi".equals(sceneName) || "mingripifu".equals(sceneName)
			            		|| "jiagnlifanbei".equals(sceneName) || "kaijubianda".equals(sceneName)
			            		|| "sibeijiangli".equals(sceneName) || "zaixianjiangli4".equals(sceneName)
			            		|| "mianfeiniudan".equals(sceneName) || "buffjiacheng".equals(sceneName)
			            		|| "mianfeipifu".equals(sceneName)) {
			                sceneName = sceneName + "_" + umengChannel;
			                isReady = AdsProxy.getInstance().isReady(sceneName);
			            }
			     } else if ("huawei".equals(umengChannel)) {
			            if ("jinbi".equals(sceneName) || "mingripifu".equals(sceneName)
			            		|| "jiagnlifanbei".equals(sceneName)|| "sibeijiangli".equals(sceneName)
			            		|| "zaixianjiangli4".equals(sceneName)|| "mianfeiniudan".equals(sceneName)
			            		|| "buffjiacheng".equals(sceneName)|| "mianfeipifu".equals(sceneName) ) {
			            	sceneName = sceneName + "_" + umengChannel;
			                isReady = AdsProxy.getInstance().isReady(sceneName);
			            }
			     } else if ("atgwifi".equals(umengChannel)) {
			            if ("jinbi".equals(sceneName) || "mingripifu".equals(sceneName)
			            		|| "jiagnlifanbei".equals(sceneName)|| "sibeijiangli".equals(sceneName)
			            		|| "zaixianjiangli4".equals(sceneName)|| "mianfeiniudan".equals(sceneName)
			            		|| "buffjiacheng".equals(sceneName)|| "mianfeipifu".equals(sceneName) ) {
			            	sceneName = sceneName + "_" + umengChannel;
			                isReady = AdsProxy.getInstance().isReady(sceneName);
			            }
			     }
			     SGDebug.v("**** isAdsReady sceneName2 *** "+sceneName);
			     SGDebug.v("**** isAdsReady isReady***2 *** "+isReady);
				return isReady;
			}else{
	        	SGDebug.v("DZH MESSAGE **** isAdsReady （No internet！） *** ");
				return false;

			}
		}
		

	}
	/**
	 * Maps a null version name to "" so callers always get a string.
	 */
	public static String getVersionName(Activity context){
		String name = DeviceUtil.getVersionName(context);
		return name==null?"":name;
	}
	/**
	 * Each call builds a fresh VoCpServerConfig, replaces the shared field with it and returns its
	 * getAds() value; isAdsReady treats 0 as always ready.
	 */
	public static int getAdsServerConfig() {
		mVoCpServerConfig = new VoCpServerConfig();
		final int status;
		if(mVoCpServerConfig != null){
			status = mVoCpServerConfig.getAds();
		}else{
			status = 0;
		}
		SGDebug.v("**** getAdsServerConfig status*** "+status);
		return status;
	}
	
	/**
	 * Starts from the server flag (false before init), then forces false for a fixed list of
	 * eleven channels.
	 */
	public static boolean isShowGZH(){
		boolean isShow = false;
		if(mVoCpServerConfig != null){
			isShow = mVoCpServerConfig.isShowGZH();
		}
		
		String umengChannelString = DeviceUtil.getUmengChannel(mActivity);
		if("oppo".equals(umengChannelString)
			|| "vivo".equals(umengChannelString)
			|| "huawei".equals(umengChannelString)
			|| "uc".equals(umengChannelString)
			|| "wdj".equals(umengChannelString)
			|| "youku".equals(umengChannelString)
			|| "jidi".equals(umengChannelString)
			|| "mm".equals(umengChannelString)
			|| "anime".equals(umengChannelString)
			|| "woshop".equals(umengChannelString)
			|| "egame".equals(umengChannelString)){
			isShow = false;
		}
		
		SGDebug.i("isShowGZH() = "+isShow);
		return isShow;
	}

	/**
	 * For each callback with a non-null bundle, only the product id is sent to Unity as
	 * RestoreSucCallBack; the order id and price are only logged, and missing keys read as "".
	 */
	public static void checkUnknownPay(){
		SGDebug.print_d("checkUnknownPay");
		PayProxy.getInstance().checkUnknownPay(null, new ISDKCallBack() {
			@Override
			public void onCallBack(DataBundle dataBundle) {

				if (dataBundle != null) {
					String gameOrderId = dataBundle.getStringExtra("check_game_orderid","");
					String productId = dataBundle.getStringExtra("check_productid","");
					String price = dataBundle.getStringExtra("check_price","");

					SoulSdk.sendNotifyUnity("RestoreSucCallBack", productId);
					SGDebug.d(String.format("漏单查询回调 > appOrderid=%s || productid=%s || price=%s", gameOrderId, productId, price));
				}
			}
		});
	}

	public static boolean hasNotchInScreen() {
		return isNotchScreen;
	}

	/**
	 * millis is the duration as a decimal string in milliseconds, e.g. "200" vibrates for 200 ms.
	 * Non-numeric text makes Long.parseLong throw NumberFormatException.
	 */
	@SuppressLint("WrongConstant")
	public static void vibrate(String millis) {
		SGDebug.print_d("vibrate tiem = " + millis);
		// Uses mActivity, so this throws before init as well as on non-numeric input.
		Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(Long.parseLong(millis));
	}

	/**
	 * The listener ignores the native ad data, so Unity gets nothing here; exposure and clicks are
	 * reported separately through onNativeAdsExposure and onNativeAdsClick.
	 */
	public static void showNativeAds(String sceneName) {
		SGDebug.print_d("showNativeAds sceneName="+sceneName);
		AdsProxy.getInstance().showNativeAds(sceneName,new ISGNativeAdsListener() {

			@Override
			public void onCallback(String jsonData) {
				//原生广告数据不回调给游戏
			}
		});
	}
	public static void onNativeAdsExposure(){
		SGDebug.print_d("onNativeAdsExposure");
		AdsProxy.getInstance().onNativeAdsExposure();
	}
	public static void onNativeAdsClick(){
		SGDebug.print_d("onNativeAdsClick");
		AdsProxy.getInstance().onNativeAdsClick();
	}

	/**
	 * Returns false before init, when the config is still null; otherwise it returns the server
	 * flag.
	 */
	public static boolean isShowWXApplet(){
		boolean isShow = false;
		if(mVoCpServerConfig != null){
			isShow = mVoCpServerConfig.isShowWXApplet();
		}
		SGDebug.i("isShowWXApplet() = "+isShow);
		return isShow;
	}

	/**
	 * Only logs its arguments; nothing is opened.
	 */
	public static void jumpwxApplet(String appid, String userName){
		SGDebug.i("jumpwxApplet():appid = "+appid+" ;userName="+userName);
	}

	/**
	 * Returns false before init, when the config is still null; otherwise it returns the server
	 * push-video flag.
	 */
	public static boolean isShowPushVideo(){
		boolean isShow = false;
		if(mVoCpServerConfig != null){
			isShow = mVoCpServerConfig.isPushVideo();
		}
		SGDebug.i("isPushVideo() = "+isShow);
		return isShow;
	}
	/**
	 * Returns the config string that click and showVideoSuccessReport take back as their argument.
	 */
	public static String getPushVideoADConfig(){
		return CrossPromotionManager.getCrossPromotionManager().getAdConfig();
	}
	/**
	 * Passes mActivity to the cross-promotion jump, so it needs init; the boolean comes from
	 * CrossPromotionManager.jump.
	 */
	public static boolean click(String adConfig){
		return CrossPromotionManager.getCrossPromotionManager().jump(mActivity,adConfig);
	}
	public static void showVideoSuccessReport(String adConfig){
		CrossPromotionManager.getCrossPromotionManager().report(adConfig);
	}
	/**
	 * Set in init to the private path of the copied share image; "" before init.
	 */
	private static String share_pic_path = "";
}
