package com.lanvalio.minigame.hole.vo;

import com.cynevel.sdk.utils.json.KJSONObject;

/**
 * Reads pay entries as payData, then product id, then fields. Every getter returns a default
 * string instead of null when any level is absent.
 */
public class VoPayData {

    private KJSONObject mSdkParamesJSON;
    private KJSONObject mPayDataJSON;

    public VoPayData(KJSONObject pSdkParamesJSON) {
        mSdkParamesJSON = pSdkParamesJSON;

        // mPayDataJSON stays null when there are no params or no "payData" object, so the pay
        // getters then return their defaults.
        if (pSdkParamesJSON != null)
            mPayDataJSON = pSdkParamesJSON.getJSONObject("payData");
    }

    public String getContent(String pKey) {
        String content = "";
        if (mSdkParamesJSON != null)
            content = mSdkParamesJSON.optString(pKey, "");
        return content;
    }

    public String getContent(String pKey0, String pKey1) {
        String content = "";
        if (mSdkParamesJSON != null) {
            KJSONObject object = mSdkParamesJSON.getJSONObject(pKey0);
            if (object != null) {
                content = object.optString(pKey1, "");
            }
        }
        return content;
    }


    /**
     * @param pPid 产品ID
     */
    public String getPayCode(String pPid, String pKey) {
        // Looks up payData[pPid][pKey].paycode and returns "0" when any step is missing.
        String result = "0";
        if (mPayDataJSON != null) {
            KJSONObject payObject = mPayDataJSON.getJSONObject(pPid);
            if (payObject != null) {
                KJSONObject object = payObject.getJSONObject(pKey);
                if (object != null) {
                    result = object.getString("paycode", "0");
                }
            }
        }
        return result;
    }

    public String getPayPrice(String pPid) {
        // The price is returned as text, and as "0" when absent.
        String result = "0";
        if (mPayDataJSON != null) {
            KJSONObject payObject = mPayDataJSON.getJSONObject(pPid);
            if (payObject != null) {
                result = payObject.getString("price", "0");
            }
        }
        return result;
    }

    public String getPayProductName(String pPid) {
        String result = "";
        if (mPayDataJSON != null) {
            KJSONObject payObject = mPayDataJSON.getJSONObject(pPid);
            if (payObject != null) {
                result = payObject.getString("name", "");
            }
        }
        return result;
    }

    public String getUrlNickname() {
        String nickname = "";
        if (mSdkParamesJSON != null) {
            nickname = mSdkParamesJSON.optString("urlNickname");
        }
        return nickname;
    }


}
