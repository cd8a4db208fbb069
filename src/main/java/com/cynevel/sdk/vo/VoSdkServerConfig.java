/*
 * Holds SDK settings read from a server JSON object. The constructor sets string defaults and
 * applies the JSON, and updateDataFromServer applies later JSON over the current values. An absent
 * key keeps the current value. The three int flags can only turn their booleans on, never back
 * off.
 */
package com.cynevel.sdk.vo;

import com.cynevel.sdk.SGProxy;
import com.ixderia.analytics.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

public class VoSdkServerConfig {
	
	private String nChangeYd;
	private String nChangeDx;
	private String releaseStatus;
	private boolean n2Confirm = true;
	private boolean nChannelPay = false;
	
	//snow pay
	private boolean isSnowPayOpen = false;
	private boolean isSnowPayFirst = false;

	// woshop
	private boolean isWoshop1C = false;
	
	public VoSdkServerConfig(KJSONObject pSdkServerJson){
		nChangeYd = "jd";
		nChangeDx = "ayx";
		releaseStatus = "0";
		setData(pSdkServerJson);
	}
	
	public void updateDataFromServer(KJSONObject pSdkServerJson){
		setData(pSdkServerJson);
	}
	
	private void setData(KJSONObject pSdkServerJson){
		if (pSdkServerJson != null) {
			nChangeYd = pSdkServerJson.getString("nChangeYd", nChangeYd);
			nChangeDx = pSdkServerJson.getString("nChangeDx",nChangeDx);
			releaseStatus = pSdkServerJson.getString("is_release_status", releaseStatus);
			n2Confirm = pSdkServerJson.getBoolean("adm_reconfirm",n2Confirm);
			// is_adm_reconfirm overrides adm_reconfirm: 1 forces true, 0 forces false, and other
			// values keep the boolean read above. When the key is absent, its default is the
			// current flag as 1 or 0, so nothing changes.
			int n2Value = pSdkServerJson.getInt("is_adm_reconfirm",(n2Confirm?1:0));
			if (n2Value == 1) {
				n2Confirm = true;
			}else if (n2Value == 0) {
				n2Confirm = false;
			}
			SGDebug.v(this, "n2Confirm="+n2Confirm);
			
			nChannelPay = pSdkServerJson.getBoolean("nChannelPay",nChannelPay);
			int isFlag = pSdkServerJson.getInt("is_snow_pay_open",0);
			if ( isFlag == 1) {
				isSnowPayOpen = true;
			}
			isFlag = pSdkServerJson.getInt("is_snow_pay_first",0);
			if (isFlag == 1) {
				isSnowPayFirst = true;
			}
			isFlag = pSdkServerJson.getInt("is_woshop_oneconfirm",0);
			if (isFlag == 1) {
				isWoshop1C = true;
			}
		}
	}

	public String getReleaseStatus() {
		return releaseStatus;
	}

	public String getnChangeDx() {
		return nChangeDx;
	}

	public String getnChangeYd() {
		// The "mm" value is stored, so it stays for later reads and becomes the fallback in the
		// next setData.
		if ("mm".equals(DeviceUtil.getUmengChannel(SGProxy.getInstance().getActivity()))) {
			nChangeYd = "mm";
		}
		return nChangeYd;
	}

	public boolean isN2Confirm() {
		return n2Confirm;
	}

	public boolean isSnowPayFirst() {
		return isSnowPayFirst;
	}

	public boolean isSnowPayOpen() {
		return isSnowPayOpen;
	}

	public boolean isWoshop1C() {
		return isWoshop1C;
	}

	public boolean isnChannelPay() {
		return nChannelPay;
	}
	
	
}
