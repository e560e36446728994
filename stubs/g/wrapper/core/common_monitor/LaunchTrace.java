// Stand-in for the common monitor's launch trace (g.wrapper.core.common_monitor): a trace and its spans timed with SystemClock, reported as "launch_trace" unless longer than the limit.
package g.wrapper.core.common_monitor;

import android.os.SystemClock;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

public final class LaunchTrace {
    private static long traceStart = -1;
    private static final Map<String, Long> OPEN_SPANS = new HashMap<>();
    private static JSONArray spans = new JSONArray();

    private LaunchTrace() {
    }

    public static synchronized void startTrace() {
        traceStart = SystemClock.uptimeMillis();
        OPEN_SPANS.clear();
        spans = new JSONArray();
    }

    public static synchronized void startSpan(String moduleName, String taskName) {
        if (traceStart >= 0) {
            OPEN_SPANS.put(moduleName + "#" + taskName, SystemClock.uptimeMillis());
        }
    }

    public static synchronized void endSpan(String moduleName, String taskName) {
        Long start = OPEN_SPANS.remove(moduleName + "#" + taskName);
        if (start != null) {
            spans.put(CommonMonitor.json("module", moduleName, "task", taskName,
                    "start", start - traceStart, "end", SystemClock.uptimeMillis() - traceStart));
        }
    }

    /** Ends the trace; one that ran longer than maxTimeMs is dropped. */
    public static synchronized void endTrace(String launchMode, String activityName, long maxTimeMs) {
        if (traceStart < 0) {
            return;
        }
        long duration = SystemClock.uptimeMillis() - traceStart;
        if (duration <= maxTimeMs) {
            CommonMonitor.record("launch_trace", CommonMonitor.json("launch_mode", launchMode, "activity", activityName,
                    "duration", duration, "max_time", maxTimeMs, "spans", spans));
        }
        cancelTrace();
    }

    public static synchronized void cancelTrace() {
        traceStart = -1;
        OPEN_SPANS.clear();
    }
}
