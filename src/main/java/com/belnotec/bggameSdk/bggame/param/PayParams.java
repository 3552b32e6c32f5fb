/*
 * Plain holder of payment fields that ChannelPayManager hands to the channel's IPay.pay; nothing
 * here checks the values.
 */
package com.belnotec.bggameSdk.bggame.param;

// 支付参数，价格单位为元
public class PayParams {

	/**
	 * Every field starts as 0 or null until its setter runs.
	 */
	private int buyNum;
	/**
	 * Whole-number price; the int type holds no fractions.
	 */
	private int price;
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	/**
	 * Kept as an int here, while UserExtraData keeps role level as text.
	 */
	private int roleLevel;
	private String productID;
	private String productName;
	private String orderID;
	private String extension;
	/**
	 * Stored as given; nothing here checks that it is a valid URL.
	 */
	private String payNotifyUrl;

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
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

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}
}
