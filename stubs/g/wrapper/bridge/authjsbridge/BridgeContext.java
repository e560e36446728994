// Stand-in for the JS bridge library's call context (g.wrapper.bridge.authjsbridge): answers one call of the page; its WebView and activity are what a security checker sees of it.
package g.wrapper.bridge.authjsbridge;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public interface BridgeContext {
    int CODE_SUCCESS = 1, CODE_FAIL = 0, CODE_NO_PRIVILEGE = -1, CODE_NOT_FOUND = -2;

    WebView getWebView();

    Activity getActivity();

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
