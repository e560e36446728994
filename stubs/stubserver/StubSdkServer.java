// Stand-in for the SDK's server (stubserver): a JDK HttpServer on 127.0.0.1 answering each path with its handler's JSON.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubSdkServer {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> settings = new ConcurrentHashMap<>();

    private StubSdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        route("/service/settings/v3/", this::settingsAnswer);
    }

    public static StubSdkServer start() {
        try {
            StubSdkServer s = new StubSdkServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Answers one path from the decoded query. */
    public interface Handler {
        Object answer(Map<String, String> query) throws Exception;
    }

    /** The handler's result is sent as JSON (a String as is); null or an exception answers 500. */
    public StubSdkServer route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    /** Paths with their queries, in the order received. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Settings for /service/settings/v3/ by caller_name; a request without caller_name (the APP's) reads "app". */
    public void setSettings(String callerName, JSONObject value) {
        settings.put(callerName, value);
    }

    /** AB experiment values (key to value) answered to the AB settings request (caller_name gsdk_abtest). */
    public void setExperiments(JSONObject values) {
        setSettings("gsdk_abtest", values);
    }

    /** The JS bridge whitelist at /gsdk/web/whitelist: {code: 0, message, data: {white_list}}. */
    public void setWhiteList(String... domains) {
        route("/gsdk/web/whitelist", q -> new JSONObject().put("code", 0).put("message", "success")
                .put("data", new JSONObject().put("white_list", new JSONArray(domains))));
    }

    /** The emulator check at /gsdk/device/is_emulator/: {code, message, data: {is_emulator}}. */
    public void setEmulator(int code, boolean isEmulator) {
        route("/gsdk/device/is_emulator/", q -> new JSONObject().put("code", code)
                .put("message", code == 0 ? "success" : "error " + code)
                .put("data", new JSONObject().put("is_emulator", isEmulator)));
    }

    /** Cloud switches at /gsdk/cloud/config/: {code: 0, data: values}. */
    public void setCloudValues(JSONObject values) {
        route("/gsdk/cloud/config/", q -> new JSONObject().put("code", 0).put("data", values));
    }

    /** IP location at /gsdk/location/ip/ from CIDR ranges ("10.0.0.0/8") to location data: {code: 0, data}; no match: code 404. */
    public void setLocations(Map<String, JSONObject> table) {
        route("/gsdk/location/ip/", q -> {
            for (Map.Entry<String, JSONObject> e : table.entrySet()) {
                if (inRange(q.get("ip"), e.getKey())) {
                    return new JSONObject().put("code", 0).put("message", "success").put("data", e.getValue());
                }
            }
            return new JSONObject().put("code", 404).put("message", "no location for ip " + q.get("ip"));
        });
    }

    private static boolean inRange(String ip, String cidr) {
        if (ip == null || !ip.matches("\\d+(\\.\\d+){3}")) {
            return false;
        }
        String[] c = cidr.split("/");
        long mask = (0xFFFFFFFFL << (32 - Integer.parseInt(c[1]))) & 0xFFFFFFFFL;
        return (ipv4(ip) & mask) == (ipv4(c[0]) & mask);
    }

    private static long ipv4(String ip) {
        long v = 0;
        for (String part : ip.split("\\.")) {
            v = v << 8 | Integer.parseInt(part);
        }
        return v;
    }

    private Object settingsAnswer(Map<String, String> q) throws JSONException {
        JSONObject s = settings.get(q.getOrDefault("caller_name", "app"));
        return new JSONObject().put("message", "success").put("data",
                new JSONObject().put("settings", s != null ? s : new JSONObject()).put("vid_info", new JSONObject()));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        requests.add(raw == null ? path : path + "?" + raw);
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                query.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        Handler handler = routes.get(path);
        Object answer = null;
        int code = 404;
        if (handler != null) {
            try {
                answer = handler.answer(query);
                code = answer == null ? 500 : 200;
            } catch (Exception e) {
                code = 500;
            }
        }
        String text = answer == null ? "" : answer instanceof String || answer instanceof JSONObject
                || answer instanceof JSONArray ? answer.toString() : GSON.toJson(answer);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
