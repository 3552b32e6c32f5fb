// 替身（stand-in）：合作支付SDK的回调接口，只含SdkManager实现的方法。
package com.sdk.pay;

import com.sdk.pay.inner.base.LoginResult;

public interface ChannelPayListener {

    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(LoginResult result);

    void onLogout();

    void onPayResult(String result);

    void onEnterGameResult();

    void onIDVerification();
}
