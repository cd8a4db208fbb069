package com.cynevel.sdk.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application生命周期监听，类名配置在 ixderia/sg_application_config.xml
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Application app, Context base);

    void onProxyConfigurationChanged(Application app, Configuration config);

    void onProxyCreate(Application app);

    void onProxyLowMemory(Application app);

    void onProxyTerminate(Application app);
}
