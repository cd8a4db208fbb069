/*
 * Base for media ad plugins: stores the AdsInfo from setAdsInfo, holds a public mIsPrepared flag
 * that starts false, and keeps a string map of analysis data. onBackPressed returns false;
 * onResume, onPause, onStop and hideAds are empty.
 */
package com.ixderia.sdk.ads.plugin;

import com.ixderia.sdk.ads.struct.AdsInfo;

import java.util.HashMap;
import java.util.Map;

abstract public class SGMediaAdsPluginAdapter implements SGAdsPlugin{
	private AdsInfo adsInfo ;
	public boolean mIsPrepared = false;
	/**
	 * Repeated keys overwrite; absent keys read as null until addOneAnalyseData stores them.
	 */
	Map<String,String> mAnalyseData = new HashMap<String,String>();
	
	@Override
	public AdsInfo getAdsInfo() {
		return this.adsInfo ;
	}

	@Override
	public void setAdsInfo(AdsInfo adsInfo) {
		this.adsInfo = adsInfo ;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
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
}
