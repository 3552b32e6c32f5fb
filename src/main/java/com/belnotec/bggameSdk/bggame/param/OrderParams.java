/*
 * Collects order fields as text, in insertion order, for the order request body.
 */
package com.belnotec.bggameSdk.bggame.param;

import java.util.LinkedHashMap;
import java.util.Map;

// 向服务器下单的参数，金额单位为分
public class OrderParams {

	/**
	 * LinkedHashMap keeps the order of first insertion, so fields appear in the request body in
	 * setter-call order; setting a key again replaces its value but keeps its place.
	 */
	private final Map<String, String> params = new LinkedHashMap<>();

	public void setIsClientPay(String isClientPay) {
		params.put("isClientPay", isClientPay);
	}

	public void setUid(int uid) {
		// The int setters store decimal text; for example, setUid(10001) stores "10001".
		params.put("uid", String.valueOf(uid));
	}

	public void setNums(int nums) {
		params.put("nums", String.valueOf(nums));
	}

	public void setMoney(int money) {
		params.put("money", String.valueOf(money));
	}

	public void setTotal(int total) {
		params.put("total", String.valueOf(total));
	}

	public void setGameOrder(String gameOrder) {
		// A null value is kept here and later sent as empty text.
		params.put("gameOrder", gameOrder);
	}

	public void setProductID(String productID) {
		params.put("productID", productID);
	}

	public void setProductName(String productName) {
		params.put("productName", productName);
	}

	public void setRoleID(String roleID) {
		params.put("roleID", roleID);
	}

	public void setRoleName(String roleName) {
		params.put("roleName", roleName);
	}

	public void setRoleLevel(int roleLevel) {
		params.put("roleLevel", String.valueOf(roleLevel));
	}

	public void setServerID(int serverID) {
		params.put("serverID", String.valueOf(serverID));
	}

	public void setServerName(String serverName) {
		params.put("serverName", serverName);
	}

	public void setNotifyUrl(String notifyUrl) {
		params.put("notifyUrl", notifyUrl);
	}

	public void setExtension(String extension) {
		params.put("extension", extension);
	}

	// 下单请求发送的全部参数
	public Map<String, String> getParams() {
		// Returns the live map, not a copy; ServerVerifier.requestOrder copies it before adding
		// the common fields.
		return params;
	}
}
