// 替身（stand-in）：渠道SDK的登录结果，扩展数据里带渠道用户ID与签名。
package com.sdk.inner.base;

public class LoginResult {

    private final String extension;

    public LoginResult(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
