package com.cynevel.sdk.callback;

import com.cynevel.sdk.vo.VoSdkServerConfig;

/**
 * 服务器配置中 sdk 部分更新后的回调
 */
public interface SdkServerConfigRequestCallback {

    void onCallback(VoSdkServerConfig voSdkServerConfig);
}
