// 替身（stand-in）：合作支付SDK的登录结果，SdkManager只把它当作回调参数类型。
package com.sdk.pay.inner.base;

public class LoginResult {
}
