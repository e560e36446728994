// Stand-in for the app log's event verification (gsdk.wrapper.common_business.applog_global): when enabled, posts each event as JSON to the verify host on a background thread.
package gsdk.wrapper.common_business.applog_global;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class EventVerify {
    private static final EventVerify INSTANCE = new EventVerify();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile String host;
    private volatile boolean enabled;

    public static EventVerify inst() {
        return INSTANCE;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    void send(TeaAgent.Event event) {
        final String h = host;
        if (!enabled || h == null || h.isEmpty()) return;
        executor.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(h).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                JSONObject body = new JSONObject().put("event", event.name).put("params", event.params);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                c.getResponseCode();
                c.disconnect();
            } catch (Exception ignored) {
            }
        });
    }
}
