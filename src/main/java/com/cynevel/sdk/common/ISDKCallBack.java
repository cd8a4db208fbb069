package com.cynevel.sdk.common;

public interface ISDKCallBack {

    void onCallBack(DataBundle dataBundle);
}
