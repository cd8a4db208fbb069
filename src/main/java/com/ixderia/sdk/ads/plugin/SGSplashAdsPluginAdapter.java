/*
 * Base for splash ad plugins: stores the AdsInfo from setAdsInfo and a private string map of
 * analysis data, and leaves subclasses one abstract method, getSplashClass, returning a String.
 * onBackPressed returns false; hideAds and the lifecycle hooks are empty.
 */
package com.ixderia.sdk.ads.plugin;

import com.ixderia.sdk.ads.struct.AdsInfo;

import java.util.HashMap;
import java.util.Map;

abstract public class SGSplashAdsPluginAdapter implements SGAdsPlugin{
	
	private AdsInfo adsInfo ;
	/**
	 * Repeated keys overwrite; initAnalyseData empties the map.
	 */
	private Map<String,String> mAnalyseData = new HashMap<String,String>();
	
	@Override
	public AdsInfo getAdsInfo() {
		return this.adsInfo ;
	}

	@Override
	public void setAdsInfo(AdsInfo adsInfo) {
		this.adsInfo = adsInfo ;
	}
	
	abstract public String getSplashClass();

	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public void hideAds() {

	}

	@Override
	public void initAnalyseData() {
		mAnalyseData.clear();
	}

	@Override
	public void addOneAnalyseData(String key, String value) {
		mAnalyseData.put(key, value);
	}

	@Override
	public String getOneAnalyseData(String key) {
		return mAnalyseData.get(key);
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
