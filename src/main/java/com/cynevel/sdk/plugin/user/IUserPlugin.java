/*
 * Account actions of one channel, each taking an Activity except submitExtraData. login, logout
 * and switchLogin return nothing, so their results must reach the game by another path; exit alone
 * takes its own listener.
 */
package com.cynevel.sdk.plugin.user;

import android.app.Activity;

import java.util.Map;

/**
 * 用户插件：101 渠道用户，102 短代用户
 */
public interface IUserPlugin {

    void exit(Activity activity, Map<String, String> customParams, IExitListener exitListener);

    void login(Activity activity, Map<String, String> customParams);

    void logout(Activity activity);

    void moreGame(Activity activity);

    void pauseGame(Activity activity);

    void submitExtraData(UserExtraData extraData);

    void switchLogin(Activity activity, Map<String, String> customParams);
}
