/*
 * Holds the channel payment adapter, built in init with the activity SdkManager holds, and
 * forwards pay requests to it.
 */
package com.belnotec.bggameSdk.bggame.channel;

import com.belnotec.bggameSdk.bggame.IPay;
import com.belnotec.bggameSdk.bggame.SdkManager;
import com.belnotec.bggameSdk.bggame.param.PayParams;
import com.belnotec.channel.toutiao.Channel_TouTiaoPay;

// 渠道支付调用
public class ChannelPayManager {

	private static ChannelPayManager instance;

	private IPay pay;

	private ChannelPayManager() {
	}

	public static ChannelPayManager getInstance() {
		if (instance == null) {
			instance = new ChannelPayManager();
		}
		return instance;
	}

	// 创建本包的渠道支付适配器
	public void init(int channelID) {
		pay = new Channel_TouTiaoPay(SdkManager.getInstance().getActivity());
	}

	public void pay(PayParams payParams) {
		// init must run first; before that the adapter field is null and this call throws
		// NullPointerException.
		pay.pay(payParams);
	}
}
