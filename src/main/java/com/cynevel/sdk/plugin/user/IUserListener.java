/*
 * Receives a login success with user and extras, a login failure with an error code, and logout
 * results.
 */
package com.cynevel.sdk.plugin.user;

import java.util.Map;

/**
 * 登录结果监听，SGProxy 在UI线程回调
 */
public interface IUserListener {

    void onLoginSuccess(UserInfos userInfos, Map<String, String> extras);

    void onLoginFail(int errorCode, String msg, Map<String, String> extras);

    void onLogout(boolean isSuccess);
}
