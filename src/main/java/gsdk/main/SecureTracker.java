/*
 * Each emulator-check helper passes alternating keys and values to send. send files "duration"
 * under the metric and every other key under the category, then hands the event to
 * ISdkMonitorLogService. When no such service is registered, the event is silently dropped. log
 * writes debug lines to Timber under TAG.
 */
package gsdk.main;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/** Logs of the secure module and its emulator-check tracking, sent as monitor events. */
public class SecureTracker {
    public static final String TAG = "gsdk_secure_service";
    public static final String EVENT_CLIENT = "gsdk_emulator_client_check";
    public static final String EVENT_SERVER = "gsdk_emulator_server_check";
    public static final String EVENT_RESULT = "gsdk_emulator_result";
    public static final String EVENT_VISITOR = "gsdk_visitor_emulator_state";

    public static void log(String msg) {
        Timber.tag(TAG).d(msg);
    }

    public static void onClientCheckStart() {
        send(EVENT_CLIENT, "stage", "start");
    }

    public static void onClientCheckResult(long duration, String type, int result) {
        send(EVENT_CLIENT, "stage", "result", "duration", duration, "type", type, "result", result);
    }

    public static void onServerCheckStart() {
        send(EVENT_SERVER, "stage", "start");
    }

    public static void onServerCheckResult(long duration, String type, int result) {
        send(EVENT_SERVER, "stage", "result", "duration", duration, "type", type, "result", result);
    }

    public static void onEmulatorResult(long duration, String type, int result, String source) {
        send(EVENT_RESULT, "duration", duration, "type", type, "result", result, "source", source);
    }

    /** Key/value pairs: "duration" goes to the metrics, everything else to the category. */
    private static void send(String event, Object... kv) {
        JSONObject category = new JSONObject(), metric = new JSONObject();
        try {
            // Keys sit at even indexes and values follow them, and every caller here passes whole
            // pairs. For example, onClientCheckResult(120, "x", 1) gives metric {duration:120} and
            // category {stage:result, type:x, result:1}.
            for (int i = 0; i < kv.length; i += 2) {
                ("duration".equals(kv[i]) ? metric : category).put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            // A failed put is logged and the remaining pairs are skipped. The event is still sent
            // with whatever was built so far.
            Timber.w(e);
        }
        ISdkMonitorLogService service = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (service != null) {
            // The extra argument is null, so events carry only a category and a metric.
            service.monitorEvent(event, category, metric, null);
        }
    }

    public static class Visitor {
        public static void trackEmulatorState(int state) {
            // With no duration here, the metric stays empty.
            send(EVENT_VISITOR, "emulator_state", state);
        }
    }
}
