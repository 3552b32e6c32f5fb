/*
 * Adapts IShare for this channel by forwarding share to the Channel_TouTiaoSDK singleton, whose
 * share only logs an error. It reports every method name as supported.
 */
package com.belnotec.channel.toutiao;

import android.app.Activity;

import com.belnotec.bggameSdk.bggame.IShare;
import com.belnotec.bggameSdk.bggame.param.ShareParams;

public class Channel_TouTiaoShare implements IShare {

    private Activity context;

    public Channel_TouTiaoShare(Activity context)
    {
        this.context = context;
    }
    @Override
    public void share(ShareParams params) {
        Channel_TouTiaoSDK.getInstance().share(params);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
