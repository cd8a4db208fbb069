package com.cynevel.sdk.plugin.user.vo;

/**
 * 游戏角色货币 (UserExtraData 的列表元素)
 */
public class VoBalance {
}
