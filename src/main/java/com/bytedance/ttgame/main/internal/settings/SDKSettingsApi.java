/*
 * Defines the settings fetch request. It targets "/service/settings/v3/", takes a flag for query
 * encryption and a map of query parameters, and returns a NetworkCall that yields a
 * SettingsResponse.
 */
package com.bytedance.ttgame.main.internal.settings;

import gsdk.main.SettingsResponse;
import gsdk.wrapper.baselib.ttnet.NetworkCall;
import gsdk.wrapper.baselib.ttnet.EncryptFlag;
import gsdk.wrapper.baselib.ttnet.Endpoint;
import gsdk.wrapper.baselib.ttnet.QueryParams;

import java.util.HashMap;

public interface SDKSettingsApi {
    @Endpoint(path = "/service/settings/v3/")
    NetworkCall<SettingsResponse> fetchSettings(
            @EncryptFlag boolean queryEncrypt,
            @QueryParams HashMap<String, Object> params
    );
}
