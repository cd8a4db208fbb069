/*
 * Forwards account operations to up to two user plugins, channel and SMS, which init loads from
 * PluginFactory into a map keyed by plugin type. login, logout and switchLogin go only to the
 * channel plugin and do nothing when it is absent. moreGame, pauseGame and submitExtraData call
 * every loaded plugin. exit chains the channel plugin's exit into the SMS plugin's, so the
 * caller's listener goes to the last plugin in the chain. All plugin calls are posted through
 * SGProxy.runOnUiThread, and init must run first because the map is created there.
 */
package com.cynevel.sdk.plugin.user;

import android.app.Activity;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.plugin.PluginFactory;
import com.ixderia.analytics.utils.SGDebug;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录、登出代理
 * 用户插件类型：101 渠道用户，102 短代用户
 */
public class UserProxy {

	/* 实例 */
	private static UserProxy instance;

	/* 已加载成功的user插件列表 */
	private Map<Integer, IUserPlugin> mUserPluginMap;
	/**
	 * Set by callers through setHasExitDialog; this class only stores it and returns it.
	 */
	private boolean isHasExitDialog = false;
	
	/**
	 * 私有的构造方法
	 */
	private UserProxy() {
		
	}
	
	/**
	 * 获取实例
	 * @return UserProxy 用户对象
	 */
	public static UserProxy getInstance() {
		// Created on the first call and reused afterwards.
		if (instance == null) {
			instance = new UserProxy();
		}
		return instance;
	}
	
	/**
	 * 获取用户插件
	 * @param pUserPluginType 插件ID
	 * @return IUserPlugin 用户插件
	 */
	private IUserPlugin getUserPlugin(Integer pUserPluginType) {
		// Null for types that init did not load; throws NullPointerException before init.
		return mUserPluginMap.get(pUserPluginType);
	}
	
	/**
	 * 退出
	 * @param pActivity 当前Activity
	 * @param pExitListener 退出监听
	 */
	public void exit(final Activity pActivity, final Map<String, String> customParams,
			final IExitListener pExitListener) {
		// Plugins are looked up on the calling thread, and the exit chain is built later on the UI
		// thread.
		final IUserPlugin channelUserPlugin = getUserPlugin(Constants.PLUGIN_TYPE_CHANNEL_USER);
		final IUserPlugin smsUserPlugin = getUserPlugin(Constants.PLUGIN_TYPE_SMS_USER);
		
		SGProxy.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (channelUserPlugin != null) {
					if (smsUserPlugin != null) {
						// With both plugins, the channel plugin exits first with this listener,
						// and when it reports, the SMS plugin exits with the caller's listener.
						// Params passed on by the channel plugin win; if it passes null, the
						// original customParams are reused.
						IExitListener channelExitListener = new IExitListener() {
							
							@Override
							public void onExit(Map<String, String> pCustomParams) {
								Map<String, String> cParams = pCustomParams;
								if (pCustomParams == null) {
									cParams = customParams;
								}
								smsUserPlugin.exit(pActivity, cParams,pExitListener);
							}
						};
						channelUserPlugin.exit(pActivity, customParams,channelExitListener);
					} else {
						channelUserPlugin.exit(pActivity, customParams,pExitListener);
					}
				} else if (smsUserPlugin != null) {
					smsUserPlugin.exit(pActivity, customParams,pExitListener);
				} else {  
					// With no plugin loaded, the listener is called at once with null params.
					if (pExitListener != null) {
						pExitListener.onExit(null);
					}
				}
				
			}
		});
	}
	
	
	/**
	 * 初始化
	 */
	public void init() 
	{
		// Replaces any earlier map, so calling init again drops the plugins loaded before; a null
		// from PluginFactory leaves that type unsupported.
		mUserPluginMap = new HashMap<Integer, IUserPlugin>();
		IUserPlugin channelUserPlugin = 
			(IUserPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_CHANNEL_USER);
		if (channelUserPlugin != null) {
			mUserPluginMap.put(Constants.PLUGIN_TYPE_CHANNEL_USER, channelUserPlugin);
		}
		 
		
		IUserPlugin smsUserPlugin = 
			(IUserPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_SMS_USER);
		if (smsUserPlugin != null) {
			mUserPluginMap.put(Constants.PLUGIN_TYPE_SMS_USER, smsUserPlugin);
		}
		
		if (channelUserPlugin != null) 
		{
			SGDebug.i(this, "channelUserPlugin 成功初始化:" + channelUserPlugin.getClass().getName());
		}
		
		if (smsUserPlugin != null) 
		{
			SGDebug.i(this, "smsUserPlugin 成功初始化:" + smsUserPlugin.getClass().getName());
		}
	}
	
	public boolean isHasExitDialog()
	{
		return isHasExitDialog;
	}
	
	/**
	 * 插件是否有登陆能力
	 * @param pUserPluginType 用户登陆插件种类
	 * @return boolean 是否有登陆能力
	 */
	public boolean isSupportUserPlugin(int pUserPluginType) {
		return mUserPluginMap.containsKey(pUserPluginType);
	}
	
	/**
	 * 登录
	 * @param pActivity
	 */
	public void login(Activity pActivity)
	{
		// Passes null custom params.
		login(pActivity,null);
	}
	/**
	 * 登录
	 * @param pActivity
	 * @param customParams
	 */
	public void login(final Activity pActivity,final Map<String, String> customParams)
	{
		final IUserPlugin channelUserPlugin = getUserPlugin(Constants.PLUGIN_TYPE_CHANNEL_USER);
		
		// Returns silently without a channel plugin; the SMS plugin is never used for login.
		if (channelUserPlugin == null) 
		{
			return;
		}
		
		SGProxy.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				channelUserPlugin.login(pActivity, customParams);
			}
		});
	}
	
	/**
	 * 登出
	 * @param pActivity
	 */
	public void logout(final Activity pActivity)
	{
		final IUserPlugin channelUserPlugin = getUserPlugin(Constants.PLUGIN_TYPE_CHANNEL_USER);
		
		if (channelUserPlugin == null) 
		{
			return;
		}
		
		SGProxy.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				channelUserPlugin.logout(pActivity);
			}
		});
	}
	
	/**
	 * 更多游戏
	 * @param pActivity
	 */
	public void moreGame(final Activity pActivity)
	{
		SGProxy.getInstance().runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						// The map is read on the UI thread when this runs, and HashMap order
						// decides which plugin is called first.
						Collection<IUserPlugin> userPlugins = mUserPluginMap.values();
						
						for (IUserPlugin userPlugin : userPlugins)
						{
							userPlugin.moreGame(pActivity);
						}
					}
				});
	}
	
	/**
	 * 游戏暂停时调用
	 * @param pActivity
	 */
	public void pauseGame(final Activity pActivity)
	{
		SGProxy.getInstance().runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						Collection<IUserPlugin> userPlugins = mUserPluginMap.values();
						
						for (IUserPlugin userPlugin : userPlugins)
						{
							userPlugin.pauseGame(pActivity);
						}
					}
				});
	}

	public void setHasExitDialog(boolean hasExitDialog)
	{
		isHasExitDialog = hasExitDialog;
	}
	
	/**
	 * 提交额外数据
	 * @param pExtraData
	 */
	public void submitExtraData(final UserExtraData pExtraData)
	{
		SGProxy.getInstance().runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						Collection<IUserPlugin> userPlugins = mUserPluginMap.values();
						
						for (IUserPlugin userPlugin : userPlugins)
						{
							// Each plugin receives the same UserExtraData object.
							userPlugin.submitExtraData(pExtraData);
						}
					}
				});
	}
	
	/**
	 * 切换账号
	 * @param pActivity
	 */
	public void switchLogin(Activity pActivity)
	{
		switchLogin(pActivity,null);
	}
	
	/**
	 * 切换账号
	 * @param pActivity
	 * @param customParams
	 */
	public void switchLogin(final Activity pActivity,final Map<String, String> customParams)
	{
		final IUserPlugin channelUserPlugin = getUserPlugin(Constants.PLUGIN_TYPE_CHANNEL_USER);
		
		// Returns silently without a channel plugin, as login does.
		if (channelUserPlugin == null) 
		{
			return;
		}
		
		SGProxy.getInstance().runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						channelUserPlugin.switchLogin(pActivity, customParams);
					}
				});
	}
}
