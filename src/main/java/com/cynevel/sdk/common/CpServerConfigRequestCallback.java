package com.cynevel.sdk.common;

import com.cynevel.sdk.utils.json.KJSONObject;

/**
 * 服务器配置中 cp 部分的回调
 */
public interface CpServerConfigRequestCallback {

    void onCallback(KJSONObject dataJson);
}
