package com.belnotec.bggameSdk;

import com.belnotec.bggameSdk.bggame.IListener;

// 游戏实现的SDK监听，回调见IListener
public interface BelnoTecListener extends IListener {
}
