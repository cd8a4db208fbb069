package com.cynevel.sdk.game.channel;

/**
 * 登录绑定请求的结果；失败时 loginData 为 null
 */
public interface ISGLoginCallback {

    void onCallback(boolean isSuccess, VoSGLoginData loginData, String msg);
}
