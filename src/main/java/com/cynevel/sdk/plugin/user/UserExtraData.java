package com.cynevel.sdk.plugin.user;

import com.cynevel.sdk.plugin.user.vo.VoBalance;
import com.cynevel.sdk.plugin.user.vo.VoFriend;

import java.util.List;

/**
 * 用户额外的数据
 */
public class UserExtraData {

	// 类型：用户登陆成功后进入游戏
	public static final String TYPE_ENTER_GAME = "enterGame";
	
	// 类型：创建角色
	public static final String TYPE_CREATE_ROLE = "createRole";
	
	// 类型：用户角色等级提升
	public static final String TYPE_LEVEL_UP = "levelUp";
	
	// 类型：用户退出游戏
	public static final String TYPE_EXIT_GAME = "exitGame";
	
	// 游戏用户性别：未知
	public static final String GENDER_UNKNOWN = "unknown";

	// 游戏用户性别：男
	public static final String GENDER_BOY = "boy";

	// 游戏用户性别：女
	public static final String GENDER_GIRL = "girl";
	
	/**
	 * Unset string fields default to "无", except roleId, which is an empty string, and type and
	 * gender, which are "unknown". Numeric fields default to 0.
	 */
	private String type = GENDER_UNKNOWN;       // 类型:量化为用户行为
	private int zoneId = 0;              		// 游戏服务器分区ID
	private String zoneName = "无";            // 游戏服务器分区名称
	private String roleId = "";              	// 游戏角色ID
	private String roleName = "无";            // 游戏角色名称
	private int roleLevel = 0;           		// 游戏角色等级
	private int vipLevel = 0;            		// 游戏角色VIP等级
	private String gender = GENDER_UNKNOWN;            // 游戏用户性别
	private int professionId = 0;       		// 游戏角色职业Id
	private String profession = "无";             // 游戏角色职业
	private int power = 0;					 	// 游戏角色战力
	private int partyId = 0;				 	// 游戏角色帮派Id
	private String partyName = "无";		 	// 游戏角色帮派名称
	private int partyroleId = 0;        	 	// 游戏角色在帮派中的职位Id
	private String partyroleName = "无";       // 游戏角色在帮派中的职位名称
	/**
	 * balance and friendlist stay null until they are set, so readers must handle null.
	 */
	private List<VoBalance> balance = null;     // 游戏角色货币列表
	private List<VoFriend> friendlist = null;   // 游戏角色好友列表  
	/**
	 * Defaults to 0. No time unit is checked or converted here.
	 */
	private long roleCreateTime = 0;            // 游戏角色创建时间
	
	
	/**
	 * @return balance 货币列表
	 */
	public List<VoBalance> getBalance() {
		// Returns the stored list itself, so changes made by the caller show up in this object.
		return balance;
	}
	
	/**
	 * @return friendlist 游戏角色好友列表 
	 */
	public List<VoFriend> getFriendlist() {
		return friendlist;
	}
	
	/**
	 * @return gender 性别
	 */
	public String getGender() {
		return gender;
	}
	
	/**
	 * @return partyId 游戏角色帮派ID
	 */
	public int getPartyId() {
		return partyId;
	}
	
	/**
	 * @return partyName 游戏角色帮派名称
	 */
	public String getPartyName() {
		return partyName;
	}
	
	/**
	 * @return partyroleId 游戏角色在帮派中的职位Id
	 */
	public int getPartyroleId() {
		return partyroleId;
	}
	
	/**
	 * @return partyroleName 游戏角色在帮派中的名称
	 */
	public String getPartyroleName() {
		return partyroleName;
	}
	
	/**
	 * @return power 游戏角色战力
	 */
	public int getPower() {
		return power;
	}
	
	/**
	 * @return profession 游戏角色职业名称
	 */
	public String getProfession() {
		return profession;
	}
	
	/**
	 * @return professionId 游戏角色职业Id
	 */
	public int getProfessionId() {
		return professionId;
	}
	
	/**
	 * @return roleCreateTime 游戏角色创建时间
	 */
	public long getRoleCreateTime() {
		return roleCreateTime;
	}
	
	/**
	 * @return roleId 游戏角色ID
	 */
	public String getRoleId() {
		return roleId;
	}
	
	/**
	 * @return roleLevel 游戏角色等级
	 */
	public int getRoleLevel() {
		return roleLevel;
	}

	/**
	 * @return roleName 游戏角色名称
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * @return type 类型
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return vipLevel 游戏角色VIP等级
	 */
	public int getVipLevel() {
		return vipLevel;
	}
 
	/**
	 * @return zoneId 游戏服务器分区ID
	 */
	public int getZoneId() {
		return zoneId;
	}

	/**
	 * @return zoneName 游戏服务器分区名称
	 */
	public String getZoneName() {
		return zoneName;
	}

	/**
	 * @param  balance 货币列表
	 */
	public void setBalance(List<VoBalance> balance) {
		// Keeps the caller's list reference, not a copy, so later edits to that list are seen
		// here.
		this.balance = balance;
	}

	/**
	 * @param  friendlist 游戏角色好友列表
	 */
	public void setFriendlist(List<VoFriend> friendlist) {
		this.friendlist = friendlist;
	}

	/**
	 * @param  gender 游戏用户性别
	 */
	public void setGender(String gender) {
		// Any string is accepted. The GENDER_ constants are not enforced.
		this.gender = gender;
	}

	/**
	 * @param  partyId 游戏角色帮派Id
	 */
	public void setPartyId(int partyId) {
		this.partyId = partyId;
	}

	/**
	 * @param  partyName 游戏角色帮派名称
	 */
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	/**
	 * @param  partyroleId 游戏角色在帮派中的职位Id
	 */
	public void setPartyroleId(int partyroleId) {
		this.partyroleId = partyroleId;
	}

	/**
	 * @param  partyroleName 游戏角色在帮派中的职位名称
	 */
	public void setPartyroleName(String partyroleName) {
		this.partyroleName = partyroleName;
	}

	/**
	 * @param  power 游戏角色战力
	 */
	public void setPower(int power) {
		this.power = power;
	}

	/**
	 * @param  profession 游戏角色职业
	 */
	public void setProfession(String profession) {
		this.profession = profession;
	}

	/**
	 * @param  professionId 游戏角色职业Id
	 */
	public void setProfessionId(int professionId) {
		this.professionId = professionId;
	}

	/**
	 * @param  roleCreateTime 角色创建时间
	 */
	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	/**
	 * @param  roleId 游戏角色ID
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * @param  roleLevel 游戏角色等级
	 */
	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	} 

	/**
	 * @param  roleName 游戏角色名称
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * @param  type 类型:量化为用户行为
	 */
	public void setType(String type) {
		// Any string is accepted. The TYPE_ constants are not enforced.
		this.type = type;
	}

	/**
	 * @param  vipLevel 游戏角色Vip等级
	 */
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	/**
	 * @param  zoneId 游戏服务器分区ID
	 */
	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	/**
	 * @param  zoneName 游戏服务器分区名称
	 */
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	
}
