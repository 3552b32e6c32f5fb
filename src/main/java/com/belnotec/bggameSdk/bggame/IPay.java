/*
 * Channel payment adapter; ChannelPayManager holds one and passes it PayParams.
 */
package com.belnotec.bggameSdk.bggame;

import com.belnotec.bggameSdk.bggame.param.PayParams;

// 渠道支付适配接口
public interface IPay {

	void pay(PayParams data);

	boolean isSupportMethod(String methodName);
}
