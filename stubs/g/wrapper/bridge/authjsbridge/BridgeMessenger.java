// Stand-in for the JS bridge library's page messenger (g.wrapper.bridge.authjsbridge): sends answers and events into the page with evaluateJavascript.
package g.wrapper.bridge.authjsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessenger {
    public static final BridgeMessenger INSTANCE = new BridgeMessenger();

    /** Sends the event with its params to the page. */
    public boolean sendEvent(String event, JSONObject params, WebView webView) {
        return send(webView, "event", "__event_id", event, params);
    }

    /** Answers the call with this callback id. */
    public boolean sendCallback(String callbackId, JSONObject answer, WebView webView) {
        return send(webView, "callback", "__callback_id", callbackId, answer);
    }

    private boolean send(WebView webView, String type, String idKey, String id, JSONObject params) {
        if (webView == null) {
            return false;
        }
        final String js;
        try {
            js = "window.JSBridge&&JSBridge._handleMessageFromApp(" + new JSONObject().put("__msg_type", type)
                    .put(idKey, id).put("__params", params == null ? new JSONObject() : params) + ")";
        } catch (JSONException e) {
            return false;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, null));
        }
        return true;
    }
}
