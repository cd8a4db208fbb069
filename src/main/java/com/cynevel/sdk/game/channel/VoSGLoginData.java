package com.cynevel.sdk.game.channel;

import org.json.JSONObject;

/**
 * ThreeLogin 登录成功返回的数据 (BaseChannelSdk.loginBoundRequest 填充)
 */
public class VoSGLoginData {
    public String mid;
    public String token;
    public String username;
    public String pwd;
    public String cid;
    public String cname;
    public String chead;
    public JSONObject retExtJSON;
}
