/*
 * Publishes the Application through the static getInstance, set before the base class's onCreate
 * runs, then hands the Application to ZYSDKController's initSDK.
 */
package com.lanvalio.minigame.hole;

import com.cynevel.sdk.common.SGApplication;

import zhangyu.ZYSDKController;

/**
 * 游戏的 Application
 */
public class GameApplication extends SGApplication {

    private static GameApplication instance;

    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        ZYSDKController.getInstance().initSDK(this);
    }
}
