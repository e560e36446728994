package com.bytedance.ttgame.module.bridge.api;

import com.bytedance.ttgame.module.bridge.model.WhiteListInfo;

import g.wrapper.baselib.ttnet.NetworkCall;
import gsdk.wrapper.baselib.ttnet.EncryptFlag;
import gsdk.wrapper.baselib.ttnet.Url;

public interface IBridgeApi {
    /** The JS bridge whitelist at the given path of the SDK server. */
    NetworkCall<WhiteListInfo> fetchBridgeWhiteList(@EncryptFlag boolean encrypt, @Url String path);
}
