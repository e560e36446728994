// Stand-in for AgentWeb (com.just.agentweb): a WebView set up with settings and a client.
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWeb {
    private final WebView mWebView;

    public AgentWeb(WebView webView, IAgentWebSettings settings, android.webkit.WebViewClient client) {
        mWebView = webView;
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).bindAgentWeb(this);
        }
        settings.toSetting(webView);
        webView.setWebViewClient(client);
    }

    public WebView getWebView() {
        return mWebView;
    }
}
