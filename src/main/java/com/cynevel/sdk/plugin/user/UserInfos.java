/*
 * Carries the logged-in user's id, token and name to IUserListener.onLoginSuccess. Each field
 * starts as "", so a getter gives "" rather than null until a setter stores something else.
 */
package com.cynevel.sdk.plugin.user;

/**
 * 登录成功后交给游戏的用户信息
 */
public class UserInfos {

    private String userId = "";   // SDK用户ID (mid)
    private String token = "";
    private String userName = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
