// 替身（stand-in）：渠道SDK（登录与计费服务）的替身，只含适配器调用的成员。
// 登录时发给游戏一个渠道用户ID和用初始化密钥做的签名；支付默认未完成（-3），
// 只有测试自己调用 setPaid(true) 后才回调支付成功。
package com.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.inner.base.LoginResult;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONObject;

public class ChannelSDK {

    private static final String TAG = "ChannelSDK";
    private static ChannelSDK instance;

    private ChannelListener listener;
    private String key;
    private String channelUserID;
    private boolean loggedIn;
    private boolean paid;

    public static ChannelSDK getInstance() {
        if (instance == null) {
            instance = new ChannelSDK();
        }
        return instance;
    }

    public void wdSetListener(ChannelListener listener) {
        this.listener = listener;
    }

    public void wdInital(Context context, String appid, String appKey, String gameUrl) {
        Log.d(TAG, "wdInital appid=" + appid + " gameUrl=" + gameUrl);
        if (TextUtils.isEmpty(appid)) {
            listener.onResult(-1, "渠道初始化失败: appid为空");
            return;
        }
        key = appKey;
        listener.onInit();
    }

    public void wdLogin() {
        if (channelUserID == null) {
            channelUserID = UUID.randomUUID().toString().substring(0, 8);
        }
        try {
            String time = String.valueOf(System.currentTimeMillis());
            String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                    .digest((channelUserID + time + key).getBytes(StandardCharsets.UTF_8))));
            JSONObject extension = new JSONObject().put("sdkUserID", channelUserID).put("time", time).put("sign", sign);
            loggedIn = true;
            listener.onLoginResult(new LoginResult(extension.toString()));
        } catch (Exception e) {
            listener.onResult(-2, "渠道登录失败: " + e);
        }
    }

    // 只在有用户登录时注销并回调
    public void wdLogout() {
        if (loggedIn) {
            loggedIn = false;
            listener.onLogout();
        }
    }

    public void wdIDVerification() {
        listener.onIDVerification();
    }

    public void wdPay(String price, String serverName, String serverID, String roleName, String roleID,
            String roleLevel, String goodsName, int goodsID, String cpOrder, String extension) {
        Log.d(TAG, "wdPay " + price + "元 " + goodsName + "(" + goodsID + ") order=" + cpOrder + " role=" + roleName);
        if (paid) {
            listener.onPayResult(cpOrder);
        } else {
            listener.onResult(-3, "支付未完成");
        }
    }

    // 仅供测试：让支付回答已支付
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void wdSubExtraData(String type, String serverID, String serverName, String roleID, String roleName,
            String roleLevel, String payLevel, String extension) {
        Log.d(TAG, "wdSubExtraData type=" + type + " server=" + serverID + "/" + serverName + " role=" + roleID
                + "/" + roleName + " level=" + roleLevel + " payLevel=" + payLevel + " ext=" + extension);
    }

    public void onActivityPause() {
        Log.d(TAG, "onActivityPause");
    }

    public void onActivityResume() {
        Log.d(TAG, "onActivityResume");
    }

    public void onActivityDestroy() {
        Log.d(TAG, "onActivityDestroy");
    }

    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityForResult " + requestCode + " " + resultCode);
    }
}
