/*
 * Role data that the game fills and passes through NaNoUser.submitExtraData to the user plugin.
 * dataType tells the plugin which role event the rest describes. The type has no validation or
 * defaults beyond Java's, so unset numbers are 0 and unset strings are null.
 */
package com.lanrinex.nanobox.param;

/**
 * 角色数据（dataType：2 创建角色，3 进入游戏，4 角色升级）
 */
public class UserExtraData {
	private int dataType;
	private String roleID;
	private String roleName;
	/**
	 * A String, unlike PayParams.roleLevel, which is an int.
	 */
	private String roleLevel;
	/**
	 * An int, unlike PayParams.serverId, which is a String, so the game converts when filling both
	 * from one source.
	 */
	private int serverID;
	private String serverName;
	/**
	 * Stored as given; nothing here checks it against PayParams prices or coins.
	 */
	private int moneyNum;
	private long roleCreateTime;
	private long roleLevelUpTime;
	private int vip;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
}
