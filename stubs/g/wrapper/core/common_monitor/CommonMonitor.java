// Stand-in for the common monitor's collectors (g.wrapper.core.common_monitor): thread counts, current collection and launch traces become reports kept in a list.
package g.wrapper.core.common_monitor;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommonMonitor {
    public static final class Report {
        public final String name;
        public final JSONObject data;

        Report(String name, JSONObject data) {
            this.name = name;
            this.data = data;
        }
    }

    private static final List<Report> REPORTS = new ArrayList<>();
    private static final Map<String, Long> COLLECTING = new HashMap<>();

    private CommonMonitor() {
    }

    public static synchronized List<Report> reports() {
        return new ArrayList<>(REPORTS);
    }

    static synchronized void record(String name, JSONObject data) {
        REPORTS.add(new Report(name, data));
    }

    public static void reportThreadCount(String scene) {
        record("thread_count", json("scene", scene, "count", Thread.getAllStackTraces().size()));
    }

    public static synchronized void startCollectCurrent(String scene) {
        COLLECTING.put(scene, SystemClock.uptimeMillis());
    }

    /** Records how long the scene's collection ran; a scene never started records nothing. */
    public static synchronized void stopCollectCurrent(String scene) {
        Long start = COLLECTING.remove(scene);
        if (start != null) {
            record("current_collect", json("scene", scene, "duration", SystemClock.uptimeMillis() - start));
        }
    }

    static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
