/*
 * Sends form POSTs to the configured SDK server, one action name per request, and turns the
 * replies into raw text or SDKToken results. Each public method builds its own fields, then post
 * adds the common fields from SdkManager, encodes everything, and blocks with 10 s timeouts for
 * connecting and for reading.
 */
package com.belnotec.bggameSdk.bggame.verify;

import com.belnotec.bggameSdk.bggame.SdkManager;
import com.belnotec.bggameSdk.bggame.param.OrderParams;
import com.belnotec.bggameSdk.bggame.param.UserExtraData;
import com.zenvafen.bggame.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 与SDK服务器通信，服务器地址为配置SDK_SERVER_URL；都在子线程调用
public class ServerVerifier {

	// 初始化，返回服务器原始数据，失败返回null
	public static String requestInit() {
		Map<String, String> params = new LinkedHashMap<>();
		// Only the app key belongs to this request; post adds the rest.
		params.put("appKey", SdkManager.getInstance().getCpKey());
		return post("init", params);
	}

	// 验证渠道登录token
	public static SDKToken verifyToken(String token) {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("token", token);
		return parseToken(post("verify", params));
	}

	// 账号密码登录，data为{user, pwd}
	public static SDKToken loginWithAccount(String data) {
		Map<String, String> params = new LinkedHashMap<>();
		try {
			// Bad JSON is only printed, and the request still goes out with the common fields but
			// no user or pwd.
			JSONObject json = new JSONObject(data);
			params.put("user", json.optString("user"));
			params.put("pwd", json.optString("pwd"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parseToken(post("login", params));
	}

	// 下单，返回服务器原始数据，失败返回null
	public static String requestOrder(OrderParams orderParams) {
		// Copied, so the common fields that post adds do not end up in the caller's OrderParams.
		return post("order", new LinkedHashMap<>(orderParams.getParams()));
	}

	public static void submitExtraData(UserExtraData data) {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("userName", data.getUserName());
		params.put("serverID", String.valueOf(data.getServerID()));
		params.put("serverName", data.getServerName());
		params.put("roleID", data.getRoleID());
		params.put("roleName", data.getRoleName());
		params.put("roleLevel", data.getRoleLevel());
		params.put("payLevel", data.getPayLevel());
		params.put("extension", data.getExtension());
		// The reply is ignored.
		post("extra", params);
	}

	public static void reportUserData(String info) {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("info", info);
		post("report", params);
	}

	private static SDKToken parseToken(String response) {
		// null means post failed, so the result is a failed token rather than an exception.
		if (response == null) {
			return new SDKToken("网络请求失败");
		}
		try {
			JSONObject root = new JSONObject(response);
			JSONObject state = root.getJSONObject("state");
			// Only code 1 counts as success, and a missing code reads as 0. A missing state or
			// data object throws, and that becomes the data error token.
			if (state.optInt("code", 0) == 1) {
				return new SDKToken(root.getJSONObject("data"));
			}
			return new SDKToken(state.optString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			return new SDKToken("服务器数据错误");
		}
	}

	// 带上公共参数以表单POST到服务器，返回应答文本，失败返回null
	private static String post(String action, Map<String, String> params) {
		SdkManager sdk = SdkManager.getInstance();
		// Common fields go in after the action's own fields; a key with the same name keeps its
		// earlier place but takes this value.
		params.put("appID", sdk.getCpId());
		params.put("channelID", String.valueOf(sdk.getChannelId()));
		params.put("mergeChannel", sdk.getMergeChannel());
		params.put("deviceID", sdk.getDeviceUuid());
		params.put("userID", sdk.getUserId());
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Null values are sent as empty text, and each value is URL-encoded as UTF-8; for
				// example, "a b" becomes "a+b".
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			// The action is appended straight to SDK_SERVER_URL, so the base must carry its own
			// trailing separator. If the key is missing, the text starts with "null", and the
			// MalformedURLException, which is an IOException, makes this return null.
			URL url = new URL(sdk.getSdkParams().getString("SDK_SERVER_URL") + action);
			LogUtil.d("request " + url + " " + body);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so a multi-line reply is joined into one line.
				response.append(line);
			}
			reader.close();
			LogUtil.d("response " + action + ": " + response);
			return response.toString();
		} catch (IOException e) {
			LogUtil.e("request " + action + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
