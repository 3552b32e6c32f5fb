/*
 * Adapts the IPay interface for this channel: pay hands its PayParams straight to the
 * Channel_TouTiaoSDK singleton, and isSupportMethod answers true for any method name.
 */
package com.belnotec.channel.toutiao;

import android.app.Activity;

import com.belnotec.bggameSdk.bggame.IPay;
import com.belnotec.bggameSdk.bggame.param.PayParams;

public class Channel_TouTiaoPay implements IPay {
    private Activity context;

    public Channel_TouTiaoPay(Activity context)
    {
        this.context = context;
    }
    @Override
    public void pay(PayParams data) {
        Channel_TouTiaoSDK.getInstance().pay(data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
