/*
 * Hosts one bridge-enabled web page under a title bar with back and close buttons. onCreate
 * attaches an entry in WebViewCallbackRegistry, builds the WebView through AgentWeb and routes
 * both bridge paths to BridgeService. The activity is its own LifecycleOwner and forwards each
 * callback to a LifecycleRegistry, where a WebViewExitObserver listens with the entry's exit
 * callback. Resume and pause are also reported to the page through PageStateBridge, and gallery
 * results go to GalleryBridge.
 */
package com.bytedance.ttgame.module.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.just.agentweb.AgentWeb;

import gsdk.main.GalleryBridge;
import gsdk.main.PageStateBridge;
import gsdk.main.SslErrorDialogClient;
import gsdk.main.WebSettingsFactory;
import gsdk.main.WebViewCallbackRegistry;

/**
 * Shows the page of byte_url with byte_title. Bridge messages come as bytedance:// URLs the page
 * loads, or as JSON through window.JS2NativeBridge.postMessage.
 */
public class ByteWebActivity extends Activity implements LifecycleOwner {
    public static final String EXTRA_URL = "byte_url";
    public static final String EXTRA_TITLE = "byte_title";

    /**
     * A plain Activity gives observers no lifecycle, so each override below pushes its event here
     * by hand; an event skipped in one override leaves observers in the wrong state.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private WebViewCallbackRegistry.Entry entry;
    private WebView webView;
    private TextView titleView;
    private View titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsdk_activity_byte_web);
        titleBar = findViewById(R.id.gsdk_web_title_bar);
        titleView = findViewById(R.id.gsdk_web_title);
        webView = findViewById(R.id.gsdk_web_view);
        findViewById(R.id.gsdk_web_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.gsdk_web_close).setOnClickListener(v -> finish());

        // The entry is kept so that onDestroy can remove exactly this page from the registry.
        entry = WebViewCallbackRegistry.registry().attach();
        lifecycle.addObserver(new WebViewExitObserver(entry.callback));
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        // A page opened before any whitelist arrived asks again; this fetch reports its failure.
        if (!BridgeService.INSTANCE.hasWhiteList()) {
            BridgeService.INSTANCE.getWhiteList(false);
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title extra becomes an empty title.
        setTitle(title == null ? "" : title);
        new AgentWeb(webView, WebSettingsFactory.createWebSettings(), new SslErrorDialogClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true only when BridgeService recognises the URL and reports it handled;
                // false lets the WebView load it as normal navigation.
                return BridgeService.INSTANCE.canHandleUrl(url) && BridgeService.INSTANCE.delegateMessage(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request overload reduces to the string one, so both API paths share one
                // check.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
        });
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String message) {
                // JavascriptInterface methods run on a WebView background thread, so the message
                // is posted to the UI thread before the WebView or the bridge is touched.
                webView.post(() -> {
                    if (BridgeService.INSTANCE.canHandleUrl(message)) {
                        BridgeService.INSTANCE.delegateMessage(webView, message);
                    }
                });
            }
        }, "JS2NativeBridge");
        // Loading starts only after the client and the JS interface are installed, so the first
        // page already has both.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The guard skips title updates while titleView is still unset.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleBarVisible(boolean visible) {
        // GONE, unlike INVISIBLE, also frees the bar's space for the page.
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The back and close buttons. */
    public void setNavButtonsVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        findViewById(R.id.gsdk_web_back).setVisibility(v);
        findViewById(R.id.gsdk_web_close).setVisibility(v);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's own history first and closes the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // GalleryBridge claims only its own request code; any other result gets the default
        // handling.
        if (!GalleryBridge.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // The page is told it is visible after the resume event and, in onPause, told it is hidden
        // before the pause event, so the two steps mirror each other.
        PageStateBridge.notifyPage(webView, true);
    }

    @Override
    protected void onPause() {
        PageStateBridge.notifyPage(webView, false);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Out of the registry first, so the exit observer sees whether this was the last page.
        WebViewCallbackRegistry.registry().remove(entry);
        PageStateBridge.remove(webView);
        // ON_DESTROY reaches the observer while the WebView still exists; the WebView is destroyed
        // only afterwards.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        webView.destroy();
        super.onDestroy();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
