package com.belnotec.bggameSdk.bggame.param;

// 分享参数，渠道暂未开放分享
public class ShareParams {
}
