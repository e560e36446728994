/*
 * Immutable record of one provider's outcome, made up of a success flag, an error message and
 * extra JSON.
 */
package gsdk.main;

import org.json.JSONObject;

/** What one LogFileProvider reports after a collection. */
public final class ConsumerResult {
    public final boolean success;
    public final String errMsg;
    public final JSONObject extra;

    private ConsumerResult(boolean success, String errMsg, JSONObject extra) {
        this.success = success;
        this.errMsg = errMsg;
        this.extra = extra;
    }

    /**
     * The only way to create one; values are stored as given, nulls included.
     */
    public static ConsumerResult build(boolean success, String errMsg, JSONObject extra) {
        return new ConsumerResult(success, errMsg, extra);
    }
}
