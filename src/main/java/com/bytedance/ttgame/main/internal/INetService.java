package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

/** Adds the SDK's common request parameters to a URL. */
public interface INetService extends IModuleApi {
    /**
     * NetService passes url, append and params unchanged to TTNetUtil.buildRequestUrl.
     */
    String addCommonParams(String url, boolean append, Map<String, String> params);
}
