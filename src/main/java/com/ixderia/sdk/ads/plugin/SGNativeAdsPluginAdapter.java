/*
 * Base for native ad plugins: stores the AdsInfo from setAdsInfo, keeps a private string map of
 * analysis data, and reports isAdsPrepared as true on every call. hideAds and the onResume,
 * onPause and onStop hooks are empty.
 */
package com.ixderia.sdk.ads.plugin;

import com.ixderia.sdk.ads.listener.SGNativeAdsListener;
import com.ixderia.sdk.ads.struct.AdsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Native ads carry no readiness flag. mNativeAdsListener stays null until setNativeAdsListener is
 * called, and subclasses must implement exposure and click handling.
 */
public abstract class SGNativeAdsPluginAdapter implements SGAdsPlugin{
	private AdsInfo adsInfo ;
	/**
	 * Repeated keys overwrite; an absent key reads as null.
	 */
	private Map<String,String> mAnalyseData = new HashMap<String,String>();
	/**
	 * Protected so subclasses read it directly; setNativeAdsListener replaces any earlier listener
	 * rather than adding a second one.
	 */
	protected SGNativeAdsListener mNativeAdsListener = null;
	
	@Override
	public AdsInfo getAdsInfo() {
		return adsInfo;
	}

	@Override
	public void setAdsInfo(AdsInfo adsInfo) {
		this.adsInfo = adsInfo;
	}

	public void setNativeAdsListener(SGNativeAdsListener listener){
		this.mNativeAdsListener = listener;
	}
	
	public abstract void onNativeAdsExposure();
	
	public abstract void onNativeAdsClick();
		
	@Override
	public void hideAds() {
	
	}

	@Override
	public void initAnalyseData() {
		this.mAnalyseData.clear();
	}

	@Override
	public void addOneAnalyseData(String key, String value) {
		this.mAnalyseData.put(key, value);
	}

	@Override
	public String getOneAnalyseData(String key) {
		return this.mAnalyseData.get(key);
	}
	
	@Override
	public boolean isAdsPrepared() {
		return true;
	}
	
	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

}
