/*
 * Declares the IP location endpoint. language, ip and service_key go as query parameters, and the
 * body is parsed into BaseResponse inside a NetworkCall.
 */
package com.bytedance.ttgame.module.loccom.api;

import com.bytedance.ttgame.module.loccom.model.BaseResponse;

import g.wrapper.baselib.ttnet.NetworkCall;
import gsdk.wrapper.baselib.ttnet.Endpoint;
import gsdk.wrapper.baselib.ttnet.Query;

/** The SDK server's IP location lookup. */
public interface LocationIpApi {
    @Endpoint(path = "/gsdk/location/ip/")
    NetworkCall<BaseResponse> getLocationByIp(@Query("language") String language, @Query("ip") String ip,
                                              @Query("service_key") int serviceKey);
}
