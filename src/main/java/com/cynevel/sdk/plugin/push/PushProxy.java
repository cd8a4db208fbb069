package com.cynevel.sdk.plugin.push;

import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.plugin.PluginFactory;

/**
 * 推送插件代理 (类型 301)
 */
public class PushProxy {

    private static final PushProxy instance = new PushProxy();

    private Object mPushPlugin;

    private PushProxy() {
    }

    public static PushProxy getInstance() {
        return instance;
    }

    /**
     * Loads the push plugin when one is configured; none is needed for the push listener in
     * sg_application_config.xml.
     */
    public void init() {
        if (mPushPlugin == null) {
            mPushPlugin = PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PUSH);
        }
    }
}
