/*
 * Receives the ErrorResponse of a showWebView URL check.
 */
package com.bytedance.ttgame.module.webview.api;

public interface IWebViewErrorCodeCallback {
    void onErrorResponse(ErrorResponse response);
}
