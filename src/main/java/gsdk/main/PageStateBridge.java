/*
 * Subscriptions are kept as [event, context] pairs in one static list that all instances share.
 * Each subscribe first removes any earlier entry for the same WebView and event, so a page holds
 * at most one subscription per event. notifyPage visits the given page's entries.
 * onPageStateChange receives the state on every change, while the other two events fire only when
 * their event matches the new visibility. remove drops every entry of a page.
 */
package gsdk.main;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import g.wrapper.bridge.authjsbridge.BridgeContext;

/** The page subscribes to its visibility; ByteWebActivity reports resume and pause through notifyPage. */
public class PageStateBridge {
    /**
     * Copy-on-write: unsubscribe removes entries while it loops, and each loop reads a snapshot,
     * so this raises no ConcurrentModificationException.
     */
    private static final List<Object[]> subscribers = new CopyOnWriteArrayList<>();

    public Object onPageVisible(BridgeContext context) {
        return subscribe("onPageVisible", context);
    }

    public Object onPageInvisible(BridgeContext context) {
        return subscribe("onPageInvisible", context);
    }

    public Object onPageStateChange(BridgeContext context) {
        return subscribe("onPageStateChange", context);
    }

    private static Object subscribe(String event, BridgeContext context) {
        // Replacing the earlier entry means subscribing twice to the same event still delivers it
        // once.
        unsubscribe(context.getWebView(), event);
        subscribers.add(new Object[]{event, context});
        return new JSONObject();
    }

    private static void unsubscribe(WebView webView, String event) {
        for (Object[] s : subscribers) {
            // A null event matches every event of that WebView. remove relies on this. WebViews
            // are compared by identity.
            if (((BridgeContext) s[1]).getWebView() == webView && (event == null || event.equals(s[0]))) {
                subscribers.remove(s);
            }
        }
    }

    /** Sends the page's subscribed events for its new state. */
    public static void notifyPage(WebView webView, boolean visible) {
        for (Object[] s : subscribers) {
            BridgeContext context = (BridgeContext) s[1];
            String event = (String) s[0];
            if (context.getWebView() != webView) {
                continue;
            }
            try {
                if (event.equals("onPageStateChange")) {
                    // For example, visible=false sends {"state":"invisible"}.
                    WebViewSecurityChecker.INSTANCE.callBridge(context, event,
                            new JSONObject().put("state", visible ? "visible" : "invisible"));
                } else if (event.equals(visible ? "onPageVisible" : "onPageInvisible")) {
                    WebViewSecurityChecker.INSTANCE.callBridge(context, event, new JSONObject());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Drops the subscriptions of a closed page. */
    public static void remove(WebView webView) {
        unsubscribe(webView, null);
    }
}
