// Stand-in for the cloud-config module (com.bytedance.ttgame.module.cloud.api): GETs /gsdk/cloud/config/ from the SDK server; defaults until loaded.
package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import timber.log.Timber;

public class CloudService implements ICloudService {
    public static final String PATH = "/gsdk/cloud/config/";
    private final Map<String, Object> values = new HashMap<>();
    private volatile boolean success;

    public CloudService() {
        values.put("display_visitor", true);
        values.put("display_visitor_conf", true);
        values.put("pass_emulator", false);
    }

    /** Blocking load; a body {"code":0,"data":{...}} overrides the defaults. */
    @Override
    public void loadCloudInfo() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ChannelConstants.GSDK_SERVER_URL + PATH).openConnection();
            if (c.getResponseCode() != 200) {
                success = false;
                return;
            }
            JSONObject body;
            try (InputStream in = c.getInputStream()) {
                body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            JSONObject data = body.optJSONObject("data");
            success = body.optInt("code", -1) == 0 && data != null;
            if (success) {
                synchronized (values) {
                    for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                        String k = it.next();
                        values.put(k, data.get(k));
                    }
                }
            }
        } catch (Exception e) {
            Timber.w(e, "cloud config load failed");
            success = false;
        }
    }

    @Override
    public boolean isRequestSuccess() {
        return success;
    }

    @Override
    public Object fetchValue(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }
}
