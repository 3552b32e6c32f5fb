/*
 * Channel SDK adapter covering init, login, logout, payment, role data, account center, exit and
 * share; ChannelUserManager holds one, calls init with SdkManager's activity, then forwards the
 * user calls to it.
 */
package com.belnotec.bggameSdk.bggame;

import android.content.Context;

import com.belnotec.bggameSdk.bggame.param.PayParams;
import com.belnotec.bggameSdk.bggame.param.ShareParams;
import com.belnotec.bggameSdk.bggame.param.UserExtraData;

// 渠道SDK适配接口
public interface ISDK {

	void init(Context context);

	void login();

	void loginCustom(String type);

	void logout();

	void pay(PayParams payParams);

	void submitExtendData(UserExtraData userExtraData);

	void showAccountCenter();

	void postGiftCode(String giftCode);

	void exit();

	void switchLogin();

	void share(ShareParams shareParams);

	void realNameRegister();

	void queryAntiAddiction();
}
