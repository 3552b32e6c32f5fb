/*
 * Singleton wrapping the channel SDK: init stores the channel ID and initialises the channel
 * singleton with SdkManager's activity, then user calls go straight to it. Role data that arrives
 * as JSON text is turned into UserExtraData first, and the panel, menu and window calls only log
 * the channel ID.
 */
package com.belnotec.bggameSdk.bggame.channel;

import com.belnotec.bggameSdk.bggame.ISDK;
import com.belnotec.bggameSdk.bggame.SdkManager;
import com.belnotec.bggameSdk.bggame.param.UserExtraData;
import com.belnotec.channel.toutiao.Channel_TouTiaoSDK;
import com.zenvafen.bggame.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 渠道用户相关调用
public class ChannelUserManager {

	private static ChannelUserManager instance;

	private ISDK sdk;

	/**
	 * Read only by the log messages below.
	 */
	private int channelID;

	private ChannelUserManager() {
	}

	public static ChannelUserManager getInstance() {
		if (instance == null) {
			instance = new ChannelUserManager();
		}
		return instance;
	}

	// 创建本包的渠道适配器并初始化
	public void init(int channelID) {
		this.channelID = channelID;
		sdk = Channel_TouTiaoSDK.getInstance();
		sdk.init(SdkManager.getInstance().getActivity());
	}

	public void login() {
		sdk.login();
	}

	public void logout() {
		sdk.logout();
	}

	public void exit() {
		sdk.exit();
	}

	public void submitExtraData(UserExtraData userExtraData) {
		sdk.submitExtendData(userExtraData);
	}

	public void submitGameData(String info) {
		// Game data and role data take the same JSON path to the channel.
		sdk.submitExtendData(parseExtraData(info));
	}

	public void submitRoleData(String info) {
		sdk.submitExtendData(parseExtraData(info));
	}

	public void openUserCenter() {
		sdk.showAccountCenter();
	}

	public void openSdkPanel() {
		LogUtil.d("渠道" + channelID + "没有SDK面板");
	}

	public void openSdkMenu() {
		LogUtil.d("渠道" + channelID + "没有SDK菜单");
	}

	public void openChannelWindow() {
		LogUtil.d("渠道" + channelID + "没有渠道窗口");
	}

	// 游戏传入的角色信息JSON转为UserExtraData
	private UserExtraData parseExtraData(String info) {
		UserExtraData data = new UserExtraData();
		try {
			// opt* calls give 0 or an empty string for missing keys, so only text that does not
			// parse as a JSON object throws, and then every field stays unset; userID and userName
			// are never filled here. Example: {"serverID":3,"roleName":"Hero"} gives serverID 3,
			// roleName Hero and the rest empty.
			JSONObject json = new JSONObject(info);
			data.setServerID(json.optInt("serverID"));
			data.setServerName(json.optString("serverName"));
			data.setRoleID(json.optString("roleID"));
			data.setRoleName(json.optString("roleName"));
			data.setRoleLevel(json.optString("roleLevel"));
			data.setPayLevel(json.optString("payLevel"));
			data.setExtension(json.optString("extension"));
		} catch (JSONException e) {
			LogUtil.e("角色信息格式错误:" + info);
		}
		return data;
	}
}
