/*
 * Tests the IP-based lookup of LocationCommon against a fake server table keyed by address range.
 * The device's own IPv4 as a /32 maps to a place with a country, a subdivision and a city, and one
 * unrelated range is also present. Checks that the start stores the location in shared preferences
 * and feeds SdkParams and the intl_info param, and that lookups answer NET_ERROR when the server
 * knows no location or gives nothing. A start with no data at first is retried later.
 */
package com.bytedance.ttgame.module.loccom.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bytedance.ttgame.main.internal.net.TTNetUtil;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.module.loccom.api.model.ResponseCode;
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;
import com.bytedance.ttgame.module.netdiagnose.impl.NetDiagnoseService;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import java.util.HashMap;
import java.util.Map;

import gsdk.main.SdkParams;
import gsdk.main.SdkTestBase;

public class LocationCommonTest extends SdkTestBase {
    @Rule
    public TestName name = new TestName();
    /**
     * Filled in prepare and installed on the server either at once or, in the retry test, only
     * after the first lookup has gone out.
     */
    private final Map<String, JSONObject> table = new HashMap<>();

    /**
     * geoname_id is 7 in every place; only name and asci_name differ.
     */
    private static JSONObject place(String name, String asci) throws Exception {
        return new JSONObject().put("name", name).put("asci_name", asci).put("geoname_id", 7);
    }

    /** The server knows this device's IP (as a /32 range) and one other range; the retry test starts with none. */
    @Override
    protected void prepare() {
        try {
            // The same address the lookup sends as ip, so the /32 entry matches this device.
            String ip = new NetDiagnoseService().getIPAddress(app).getIpv4Address();
            table.put("10.1.0.0/16", new JSONObject().put("country", place("Elsewhere", "Elsewhere").put("code", "XX")));
            table.put(ip + "/32", new JSONObject()
                    .put("country", place("Deutschland", "Germany").put("code", "DE"))
                    .put("subdivisions", new JSONArray().put(place("Bayern", "Bavaria")))
                    .put("city", place("München", "Munich")));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (!name.getMethodName().startsWith("withNoLocation")) server.setLocations(table);
    }

    private long locationRequests() {
        // Counts requests to the location path, retries included.
        return server.requests().stream().filter(r -> r.startsWith("/gsdk/location/ip/")).count();
    }

    @Test
    public void reportLocationStoresTheServersLocationAndFeedsTheParams() throws Exception {
        // A code of 0 from awaitInit marks a successful start.
        assertEquals(0, awaitInit().code);
        // saveLocationSp writes after SdkParams, one key at a time: province_asic is the last one read here
        await(() -> LocationCommon.getLocationInfoFromSp(app) != null && LocationCommon.getLocationInfoFromSp(app).getProvinceAsci() != null);
        Location stored = LocationCommon.getLocationInfoFromSp(app);
        assertNotNull(stored);
        assertEquals("Deutschland", stored.getCountry());
        assertEquals("Germany", stored.getCountryAsci());
        assertEquals("DE", stored.getCountryCode());
        assertEquals("Bavaria", stored.getProvinceAsci());
        assertEquals("Munich", stored.getCityAsci());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("ip=" + service(INetDiagnoseService.class).getIPAddress(app).getIpv4Address())));

        Bundle params = SdkParams.getCachedParams();
        // SdkParams gets the country code lowercased, "DE" to "de", and the ASCII names for
        // province and city.
        assertEquals("de", params.getString("country"));
        assertEquals("Bavaria", params.getString("province"));
        assertEquals("Munich", params.getString("city"));

        Map<String, String> query = new HashMap<>();
        // buildRequestUrl fills the given query map; intl_info is a JSON string whose gps_country
        // and gps_city mirror the stored location.
        TTNetUtil.buildRequestUrl("http://example.com/a", false, query);
        JSONObject intl = new JSONObject(query.get("intl_info"));
        assertEquals("de", intl.getString("gps_country"));
        assertEquals("Munich", intl.getString("gps_city"));
    }

    /** The callback lookup's failure code, or 1 on success. */
    private int lookup() {
        // A one-element array lets the anonymous callback write its result; 0 means no answer yet,
        // so await polls until either callback runs.
        final int[] code = {0};
        LocationCommon.getLocationByIp(app, new LocationCallback<Location>() {
            @Override
            public void onSuccess(Location result) {
                code[0] = 1;
            }

            @Override
            public void onFailed(int c, String message) {
                code[0] = c;
            }
        });
        await(() -> code[0] != 0);
        return code[0];
    }

    @Test
    public void lookupsAnswerNetErrorWhenTheServerFailsOrKnowsNoLocation() {
        awaitInit();
        // the start's own lookup is done
        await(() -> LocationCommon.getLocationInfoFromSp(app) != null && LocationCommon.getLocationInfoFromSp(app).getCity() != null);
        // With an empty table the server answers but has no location; the location stored at the
        // start stays, as the München check shows.
        server.setLocations(new HashMap<>()); // an answer without a location
        LocationCommon.reportCountry(app, 3); // one lookup, no retry
        assertEquals("München", LocationCommon.getLocationInfoFromSp(app).getCity());
        assertEquals(ResponseCode.NET_ERROR, lookup());
        // A route returning null gives the location path nothing back, and the lookup still
        // reports NET_ERROR.
        server.route("/gsdk/location/ip/", q -> null);
        assertEquals(ResponseCode.NET_ERROR, lookup());
    }

    @Test
    public void withNoLocationAtFirstTheLookupIsRetriedOnTheScheduledExecutor() throws Exception {
        assertEquals(0, awaitInit().code);
        // The first lookup goes out with no table on the server, so nothing is stored.
        await(() -> locationRequests() >= 1);
        idle(200);
        assertNull(LocationCommon.getLocationInfoFromSp(app));
        // Installing the table only now means that only a later retry can store the location.
        server.setLocations(table);
        Location got = null; // saveLocationSp writes one key at a time: wait for the city too
        // At most 150 rounds with an 80 ms real sleep give about 12 s of real time, enough for the
        // 10 s retry; the loop stops once the city is stored.
        for (int i = 0; i < 150 && (got == null || got.getCity() == null); i++) {
            idle(100);
            Thread.sleep(80); // the retry comes 10 s later in real time
            got = LocationCommon.getLocationInfoFromSp(app);
        }
        // At least two requests: the first lookup and a retry.
        assertTrue(locationRequests() >= 2);
        assertEquals("München", got.getCity());
    }
}
