/*
 * Channel share adapter; ShareManager holds one and passes it ShareParams.
 */
package com.belnotec.bggameSdk.bggame;

import com.belnotec.bggameSdk.bggame.param.ShareParams;

// 渠道分享适配接口
public interface IShare {

	void share(ShareParams params);

	boolean isSupportMethod(String methodName);
}
