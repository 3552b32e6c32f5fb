// 替身（stand-in）：渠道SDK的回调接口，只含适配器实现的方法。
package com.sdk;

import com.sdk.inner.base.LoginResult;

public interface ChannelListener {

    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onPayResult(String payData);

    void onEnterGameResult();

    void onIDVerification();
}
