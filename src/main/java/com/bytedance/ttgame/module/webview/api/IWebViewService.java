/*
 * Overloads of one call that opens a page: they add, in turn, a Bundle, an exit callback and an
 * error-code callback to the context, title and URL. GameSdk registers WebViewService under this
 * interface.
 */
package com.bytedance.ttgame.module.webview.api;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** Shows web pages in ByteWebActivity. */
public interface IWebViewService extends IModuleApi {
    void showWebView(Context context, String title, String url);

    void showWebView(Context context, String title, String url, IWebViewErrorCodeCallback errorCodeCallback);

    void showWebView(Context context, String title, String url, Bundle bundle);

    void showWebView(Context context, String title, String url, Bundle bundle, IWebViewErrorCodeCallback errorCodeCallback);

    void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback callback);

    void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback callback,
                                 IWebViewErrorCodeCallback errorCodeCallback);
}
