/*
 * Checks URL building in the net layer. addCommonParams through INetService adds the access token
 * only for the SDK's own path prefixes, and adds device and app params to every URL.
 * TTNetUtil.buildRequestUrl joins params with "?" or "&" depending on whether the URL already has
 * a query, and takes adid from the installed AppLogInfoContext.
 */
package com.bytedance.ttgame.main.internal.net;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ttgame.main.internal.GameSdkConfig;
import com.bytedance.ttgame.main.internal.INetService;

import org.junit.Test;

import gsdk.main.SdkTestBase;

public class TTNetUtilTest extends SdkTestBase {

    @Test
    public void addsCommonParamsAndTokenOnlyForSdkUrls() {
        GameSdkConfig.setAccessToken("tok");
        GameSdkConfig.setAdid("ad-1");
        INetService net = service(INetService.class);
        // Each of these three prefixes gets the token; the /other URL below does not.
        for (String path : new String[]{"/gsdk/a", "/gumiho/b", "/grelationship/c"}) {
            assertEquals(path, "tok", Uri.parse(net.addCommonParams("http://h" + path, true, null)).getQueryParameter("access_token"));
        }
        Uri other = Uri.parse(net.addCommonParams("http://h/other", true, null));
        assertNull(other.getQueryParameter("access_token"));
        // no adjust module: the stored adid
        assertEquals("ad-1", other.getQueryParameter("adid"));
        assertEquals(app.getPackageName(), other.getQueryParameter("app_package"));
        assertEquals("android", other.getQueryParameter("device_platform"));
        assertNotNull(other.getQueryParameter("sdk_language"));
        assertNotNull(other.getQueryParameter("tz_offset"));
        // custom holds a JSON string that repeats device_platform.
        assertTrue(other.getQueryParameter("custom").contains("\"device_platform\":\"android\""));
    }

    @Test
    public void joinsWithQuestionMarkOrAmpersand() {
        // Installs a context that leaves URLs unchanged and supplies "adj", so the adid checked
        // below can only come from getAdjustDid.
        TTNetUtil.setAppLogInfoContext(new TTNetUtil.AppLogInfoContext() {
            public String addCommonParams(String url, boolean isShark) { return url; }
            public Bundle getCustomHeaders() { return new Bundle(); }
            public String getAdjustDid() { return "adj"; }
        });
        String plain = TTNetUtil.buildRequestUrl("http://h/x", false, null);
        // A URL without a query gets "?" and never "?&".
        assertTrue(plain, plain.startsWith("http://h/x?") && !plain.contains("?&"));
        String withQuery = TTNetUtil.buildRequestUrl("http://h/x?a=1", false, null);
        assertTrue(withQuery, withQuery.startsWith("http://h/x?a=1&"));
        assertEquals("adj", Uri.parse(withQuery).getQueryParameter("adid"));
    }
}
