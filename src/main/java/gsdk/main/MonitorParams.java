package gsdk.main;

import org.json.JSONException;
import org.json.JSONObject;

/** The parts of a white_list_fail monitor event. */
public final class MonitorParams {
    private MonitorParams() {
    }

    public static JSONObject buildCategory(int code) {
        try {
            return new JSONObject().put("code", code);
        } catch (JSONException e) {
            // Not expected with a fixed key and an int value.
            throw new IllegalStateException(e);
        }
    }

    /** The event has no metric values. */
    public static JSONObject buildMetric() {
        return new JSONObject();
    }

    public static JSONObject buildExtra(JSONObject extra) {
        // A null extra becomes an empty object, so the event always has one. A non-null extra is
        // returned as given.
        return extra == null ? new JSONObject() : extra;
    }
}
