/*
 * Implements INetService by passing url, the append flag and params unchanged to
 * TTNetUtil.buildRequestUrl and returning its result.
 */
package com.bytedance.ttgame.main.internal.net;

import com.bytedance.ttgame.main.internal.INetService;

import java.util.Map;

/** The registered INetService: hands on to TTNetUtil.buildRequestUrl. */
public class NetService implements INetService {
    @Override
    public String addCommonParams(String url, boolean append, Map<String, String> params) {
        return TTNetUtil.buildRequestUrl(url, append, params);
    }
}
