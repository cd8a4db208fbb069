/*
 * Base for interstitial ad plugins: stores the AdsInfo from setAdsInfo, reports the public
 * mIsPrepared flag (false until set) and keeps a string map of analysis data; onResume, onPause,
 * onStop and hideAds are empty.
 */
package com.ixderia.sdk.ads.plugin;

import com.ixderia.sdk.ads.struct.AdsInfo;

import java.util.HashMap;
import java.util.Map;

abstract public class SGInterstitialAdsPluginAdapter implements SGAdsPlugin {

	private AdsInfo adsInfo;
	public boolean mIsPrepared = false;
	/**
	 * A repeated key overwrites the earlier value, an absent key reads as null, and
	 * initAnalyseData empties the map.
	 */
	Map<String, String> mAnalyseData = new HashMap<String, String>();

	@Override
	public AdsInfo getAdsInfo() {
		return this.adsInfo;
	}
	
	@Override
	public boolean isAdsPrepared() {
		return this.mIsPrepared;
	}

	@Override
	public void setAdsInfo(AdsInfo adsInfo) {
		this.adsInfo = adsInfo;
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
	 

}
