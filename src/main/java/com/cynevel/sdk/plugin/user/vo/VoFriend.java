package com.cynevel.sdk.plugin.user.vo;

/**
 * 游戏角色好友 (UserExtraData 的列表元素)
 */
public class VoFriend {
}
