// Stand-in for the JS bridge library's call context (g.wrapper.bridge.authjsbridge): answers one call of the page.
package g.wrapper.bridge.authjsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public interface BridgeContext extends bp {
    int CODE_SUCCESS = 1, CODE_FAIL = 0, CODE_NO_PRIVILEGE = -1, CODE_NOT_FOUND = -2;

    /** Sends {code, msg, data} to the page's callback. */
    void callback(JSONObject answer);

    default void answer(int code, String msg, Object data) {
        try {
            callback(new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? new JSONObject() : JSONObject.wrap(data)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    default void success(Object data) {
        answer(CODE_SUCCESS, "success", data);
    }

    default void fail(String msg) {
        answer(CODE_FAIL, msg, null);
    }
}
