// Stand-in for the JS bridge library's web view context (g.wrapper.bridge.authjsbridge): one call from a WebView page, answered by its callback id.
package g.wrapper.bridge.authjsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import org.json.JSONObject;

public class WebViewBridgeContext implements BridgeContext {
    private final WebView webView;
    private final String callbackId;

    public WebViewBridgeContext(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public Activity getActivity() {
        Context c = webView.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    @Override
    public void callback(JSONObject answer) {
        if (callbackId != null && !callbackId.isEmpty()) {
            BridgeMessenger.INSTANCE.sendCallback(callbackId, answer, webView);
        }
    }
}
