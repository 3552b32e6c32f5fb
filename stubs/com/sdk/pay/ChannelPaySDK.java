// 替身（stand-in）：合作支付SDK（计费服务）的替身，只含SdkManager调用的成员。
// 支付默认未完成（-3），只有测试自己调用 setPaid(true) 后才回调支付成功。
package com.sdk.pay;

import android.app.Activity;
import android.util.Log;

public class ChannelPaySDK {

    private static final String TAG = "ChannelPaySDK";
    private static ChannelPaySDK instance;

    private ChannelPayListener listener;
    private String appid;
    private boolean paid;

    public static ChannelPaySDK getInstance() {
        if (instance == null) {
            instance = new ChannelPaySDK();
        }
        return instance;
    }

    public void wdInital(Activity activity, String appid, String loginKey) {
        this.appid = appid;
        Log.d(TAG, "wdInital appid=" + appid);
    }

    public void setListener(ChannelPayListener listener) {
        this.listener = listener;
    }

    public void wdPay(String money, String serverName, String serverID, String roleName, String roleID,
            String roleLevel, String productName, int productID, String orderID, String extension) {
        Log.d(TAG, "wdPay appid=" + appid + " " + money + "元 " + productName + " order=" + orderID + " ext=" + extension);
        if (paid) {
            listener.onPayResult(orderID);
        } else {
            listener.onResult(-3, "支付未完成");
        }
    }

    // 仅供测试：让支付回答已支付
    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
