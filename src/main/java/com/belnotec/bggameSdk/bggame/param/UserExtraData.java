/*
 * Plain holder of role data that ChannelUserManager fills from game JSON or receives directly,
 * passes to the channel SDK, and that ServerVerifier.submitExtraData sends to the server.
 */
package com.belnotec.bggameSdk.bggame.param;

// 角色数据
public class UserExtraData {

	/**
	 * Not set by ChannelUserManager's JSON parsing, so it is null on that path.
	 */
	private String userID;
	/**
	 * Also left null by that parsing; ServerVerifier then sends it as empty text.
	 */
	private String userName;
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	/**
	 * Text here, unlike the int role level in PayParams and OrderParams.
	 */
	private String roleLevel;
	private String payLevel;
	private String extension;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getPayLevel() {
		return payLevel;
	}

	public void setPayLevel(String payLevel) {
		this.payLevel = payLevel;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
