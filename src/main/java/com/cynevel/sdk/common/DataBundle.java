package com.cynevel.sdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK与游戏之间传递的键值数据
 */
public class DataBundle {

    private final Map<String, String> mExtras = new HashMap<String, String>();

    public DataBundle putExtra(String key, String value) {
        mExtras.put(key, value);
        return this;
    }

    /**
     * Returns defaultValue when the key is absent or holds null.
     */
    public String getStringExtra(String key, String defaultValue) {
        String value = mExtras.get(key);
        return value != null ? value : defaultValue;
    }
}
