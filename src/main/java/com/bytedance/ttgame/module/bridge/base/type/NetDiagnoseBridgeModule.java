/*
 * Serves the page's network diagnosis. getInfo answers synchronously with its return value. The
 * other three methods check their arguments on the calling thread, throwing at once on bad input,
 * and return null. They then hand the work to async, which answers later through context.success
 * or context.fail from an executor thread.
 */
package com.bytedance.ttgame.module.bridge.base.type;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import g.wrapper.bridge.authjsbridge.BridgeContext;
import gsdk.main.TaskExecutors;

/** getInfo, resolveHostName, pingMethod and downloadSpeed for the page's network diagnosis. */
public class NetDiagnoseBridgeModule {

    /**
     * Exists so the lambdas may throw checked exceptions, which async turns into context.fail.
     */
    private interface Work {
        JSONObject run() throws Exception;
    }

    /** Runs the work off the main thread and answers with its result or its error. */
    private static void async(BridgeContext context, Work work) {
        // Returns before the work runs, so the bridge call's result comes only through success or
        // fail.
        TaskExecutors.getInstance().getExecutor(1).execute(() -> {
            try {
                context.success(work.run());
            } catch (Exception e) {
                // The page gets e.toString(), the exception class name plus its message.
                context.fail(e.toString());
            }
        });
    }

    private static String require(String value, String name) {
        // Null, empty and whitespace-only values are all rejected; the returned value is trimmed,
        // so " a.com " becomes "a.com".
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " is required");
        }
        return value.trim();
    }

    /** The network type and the device's IPv4 address. */
    public Object getInfo(BridgeContext context) throws Exception {
        Context app = context.getActivity().getApplicationContext();
        // getActiveNetworkInfo can be null when there is no network, which yields networkType
        // "none".
        NetworkInfo net = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        INetDiagnoseService diagnose = ModuleManager.INSTANCE.getService(INetDiagnoseService.class);
        // With org.json, put with a null value removes the key, so ipv4 is left out when the
        // diagnose service is missing.
        return new JSONObject()
                .put("networkType", net != null && net.isConnected() ? net.getTypeName() : "none")
                .put("ipv4", diagnose == null ? null : diagnose.getIPAddress(app).getIpv4Address());
    }

    public Object resolveHostName(BridgeContext context, String hostName) {
        String host = require(hostName, "hostName");
        async(context, () -> {
            JSONArray addresses = new JSONArray();
            // An unknown host throws UnknownHostException here on the worker, so the page receives
            // fail.
            for (InetAddress a : InetAddress.getAllByName(host)) {
                addresses.put(a.getHostAddress());
            }
            return new JSONObject().put("hostName", host).put("addresses", addresses);
        });
        return null;
    }

    /** Tries the host count times (1 s each): how many answered and each time in ms (-1 when not). */
    public Object pingMethod(BridgeContext context, String hostName, int count) {
        String host = require(hostName, "hostName");
        // Checked before async, so a count of 0 or below throws to the caller instead of reaching
        // fail.
        if (count <= 0) {
            throw new IllegalArgumentException("count must be positive");
        }
        async(context, () -> {
            // Resolved once; every attempt targets this one address.
            InetAddress address = InetAddress.getByName(host);
            JSONArray times = new JSONArray();
            int reached = 0;
            for (int i = 0; i < count; i++) {
                long start = System.nanoTime();
                // Each attempt waits at most 1000 ms, so count 5 can take about 5 s in total.
                boolean ok = address.isReachable(1000);
                reached += ok ? 1 : 0;
                // Nanoseconds become milliseconds, e.g. 35,000,000 ns gives 35; a miss is stored
                // as -1 and not counted in reached.
                times.put(ok ? (System.nanoTime() - start) / 1_000_000 : -1);
            }
            return new JSONObject().put("hostName", host).put("ip", address.getHostAddress())
                    .put("count", count).put("reached", reached).put("times", times);
        });
        return null;
    }

    /** Downloads fileUrl: its size, the time and the speed in KB/s. */
    public Object downloadSpeedTest(BridgeContext context, String fileUrl) {
        String url = require(fileUrl, "fileUrl");
        async(context, () -> {
            // The timer starts before the connection opens, so setup time is included in the
            // speed.
            long start = System.nanoTime(), bytes = 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[16384];
                // Read stops at end of stream (-1); bytes is a long, so large files do not
                // overflow it.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes += n;
                }
            } finally {
                // Disconnects even when opening or reading the stream throws.
                conn.disconnect();
            }
            // Clamped to at least 1 ms so the speed never divides by zero. E.g. 2,097,152 bytes in
            // 1000 ms gives 2048 KB / 1 s = 2048 KB/s; millis is reported truncated to a long.
            double millis = Math.max(1, (System.nanoTime() - start) / 1_000_000.0);
            return new JSONObject().put("bytes", bytes).put("millis", (long) millis).put("speed", bytes / 1024.0 / (millis / 1000));
        });
        return null;
    }
}
