package com.cynevel.sdk.plugin.user;

import java.util.Map;

/**
 * 退出回调，渠道自己退出时 map 中 "isExit" 为 "true"
 */
public interface IExitListener {

    void onExit(Map<String, String> result);
}
