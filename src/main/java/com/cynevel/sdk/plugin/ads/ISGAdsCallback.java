package com.cynevel.sdk.plugin.ads;

import android.os.Bundle;

/**
 * 广告事件回调：type 1 奖励发放，3 banner加载成功；bundle 键 adsSencesNameKey, adsPlatformKey, adsTypeKey
 */
public interface ISGAdsCallback {

    void onCallback(int type, Bundle bundle);
}
