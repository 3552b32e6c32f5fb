/*
 * Holds the channel share adapter and forwards share requests to it.
 */
package com.belnotec.bggameSdk.bggame.channel;

import com.belnotec.bggameSdk.bggame.IShare;
import com.belnotec.bggameSdk.bggame.SdkManager;
import com.belnotec.bggameSdk.bggame.param.ShareParams;
import com.belnotec.channel.toutiao.Channel_TouTiaoShare;

// 渠道分享调用
public class ShareManager {

	private static ShareManager instance;

	private IShare share;

	private ShareManager() {
		// Built on the first getInstance with whatever activity SdkManager holds at that moment; a
		// later activity change does not reach it.
		share = new Channel_TouTiaoShare(SdkManager.getInstance().getActivity());
	}

	public static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	public void share(ShareParams shareParams) {
		share.share(shareParams);
	}
}
