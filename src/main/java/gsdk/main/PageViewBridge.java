package gsdk.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.ttgame.module.webview.ByteWebActivity;

import org.json.JSONObject;

import g.wrapper.bridge.authjsbridge.BridgeContext;

/** close, open and the view.* methods: they act on the page's activity. */
public class PageViewBridge {

    /** The page's activity; the bridge call fails when there is none. */
    public static Activity activity(BridgeContext context) {
        // Public so that TitleBridge can use the same lookup and the same failure.
        Activity activity = context.getActivity();
        if (activity == null) {
            throw new IllegalStateException("no activity");
        }
        return activity;
    }

    private static String url(JSONObject params) {
        String url = params.optString("url").trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            throw new IllegalArgumentException("url must be http or https");
        }
        return url;
    }

    public Object close(BridgeContext context) {
        activity(context).finish();
        return new JSONObject();
    }

    /** params: {url, title}: a new page. */
    public Object open(BridgeContext context, JSONObject params) {
        Activity activity = activity(context);
        String url = url(params);
        // A pending entry with no exit callback must exist before the activity starts, so that the
        // new page can take it when it is created and activeCount includes it right away.
        WebViewCallbackRegistry.register(null);
        activity.startActivity(new Intent(activity, ByteWebActivity.class)
                .putExtra(ByteWebActivity.EXTRA_URL, url)
                .putExtra(ByteWebActivity.EXTRA_TITLE, params.optString("title")));
        return new JSONObject();
    }

    /** The system navigation bar. */
    public Object showNavBar(BridgeContext context, JSONObject params) {
        // SYSTEM_UI_FLAG_VISIBLE carries no flag bits, so this clears the hide flags that
        // hideNavBar set.
        activity(context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        return new JSONObject();
    }

    public Object hideNavBar(BridgeContext context, JSONObject params) {
        // With IMMERSIVE_STICKY, a swipe shows the bar only briefly before it hides again, and the
        // flags stay in place.
        activity(context).getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        return new JSONObject();
    }

    /** The soft keyboard for the page. */
    public Object showEditor(BridgeContext context, JSONObject params) {
        InputMethodManager imm = (InputMethodManager) activity(context).getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The WebView takes focus first, so that the soft keyboard has the focused view to attach
        // to.
        context.getWebView().requestFocus();
        imm.showSoftInput(context.getWebView(), InputMethodManager.SHOW_IMPLICIT);
        return new JSONObject();
    }

    /** params: {enable}: the title bar. */
    public Object enableTitleBar(BridgeContext context, JSONObject params) {
        // When enable is missing it defaults to true, so a call without params shows the title
        // bar.
        page(context).setTitleBarVisible(params.optBoolean("enable", true));
        return new JSONObject();
    }

    /** params: {enable}: the back and close buttons. */
    public Object enableNavBar(BridgeContext context, JSONObject params) {
        page(context).setNavButtonsVisible(params.optBoolean("enable", true));
        return new JSONObject();
    }

    /** params: {orientation: landscape, portrait or auto}. */
    public Object setOrientation(BridgeContext context, JSONObject params) {
        String orientation = params.optString("orientation");
        int requested;
        switch (orientation) {
            case "landscape": requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE; break;
            case "portrait": requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT; break;
            case "auto": requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR; break;
            // An unknown or missing orientation (optString gives "") throws before the activity is
            // changed.
            default: throw new IllegalArgumentException("orientation must be landscape, portrait or auto");
        }
        activity(context).setRequestedOrientation(requested);
        return new JSONObject();
    }

    /** params: {url}: the device's browser. */
    public Object openUrlByOutBrowser(BridgeContext context, JSONObject params) {
        activity(context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url(params))));
        return new JSONObject();
    }

    /**
     * Fails for any activity other than the SDK's web page, since only that page has title and
     * navigation controls.
     */
    private static ByteWebActivity page(BridgeContext context) {
        Activity activity = activity(context);
        if (!(activity instanceof ByteWebActivity)) {
            throw new IllegalStateException("not a web page activity");
        }
        return (ByteWebActivity) activity;
    }
}
