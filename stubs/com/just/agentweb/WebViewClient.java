// Stand-in for AgentWeb's WebViewClient (com.just.agentweb): the framework client that AgentWeb's middleware clients extend.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
