/*
 * Opens a URL in ByteWebActivity. Each public showWebView and showWebViewWithCallback variant
 * drops a null context with a log line, then funnels into startWebActivity, passing its own mix of
 * exit callback, extra Bundle and error-code callback. startWebActivity logs the request,
 * validates the URL with isValidUrl, registers the exit callback with WebViewCallbackRegistry and
 * starts the activity with URL and title extras. initBridge, called from the module Lifecycle,
 * must run first so that the shared logger exists.
 */
package com.bytedance.ttgame.module.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.R
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.bridge.base.BridgeService
import com.bytedance.ttgame.module.webview.api.ErrorResponse
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import gsdk.main.WebViewCallbackRegistry
import timber.log.Timber

/**
 * 提供H5内嵌页面打开功能
 */
class WebViewService : IWebViewService {

    companion object {
        const val TAG = "gsdk_webview_serivce"

        /**
         * Intent extra keys; startWebActivity writes the URL and title under the first two.
         */
        internal val BYTE_URL = "byte_url"
        internal val BYTE_TITLE = "byte_title"
        internal val BYTE_FROM_SOURCE = "from_source"
        internal val BYTE_OPEN_BRIDGE_INTERNAL = "byte_open_bridge_internal"

        var bsdkUserInfo: BsdkUserInfoContext? = null

        @JvmField
        var logUtil: IModuleLogger?= null
    }



    fun initBridge() {
        BridgeService.init()
        // The !! throws if no ISdkMonitorLogService is registered, and by then BridgeService.init
        // has already run.
        logUtil = ModuleManager.getService(ISdkMonitorLogService::class.java)!!.newModuleLogger(
            TAG
        )
    }

    /**
     * A null context returns before logging, validation or registration, so no error-code callback
     * fires; every overload below does the same.
     */
    override fun showWebView(context: Context?, title: String?, url: String?) {
        if (context == null) {
            Timber.e("context is null")
            return
        }
        startWebActivity(context, title, url, null, null, null)
    }

    override fun showWebView(
        context: Context?,
        title: String?,
        url: String?,
        errorCodeCallback: IWebViewErrorCodeCallback
    ) {
        if (context == null) {
            Timber.e("context is null")
            return
        }
        startWebActivity(context, title, url, null, null, errorCodeCallback)
    }

    override fun showWebView(
        context: Context?,
        title: String?,
        url: String?,
        bundle: Bundle?
    ) {
        if (context == null) {
            Timber.e("context is null")
            return
        }
        startWebActivity(context, title, url, null, bundle, null)
    }

    override fun showWebView(
        context: Context?,
        title: String?,
        url: String?,
        bundle: Bundle?,
        errorCodeCallback: IWebViewErrorCodeCallback
    ) {
        if (context == null) {
            Timber.e("context is null")
            return
        }
        startWebActivity(context, title, url, null, bundle, errorCodeCallback)
    }

    /**
     * Only the showWebViewWithCallback variants pass an exit callback; the showWebView overloads
     * hand null to the registry.
     */
    override fun showWebViewWithCallback(
        context: Context?,
        title: String?,
        url: String?,
        bundle: Bundle?,
        callback: IExitWebViewCallback?
    ) {
        if (context == null) {
            Timber.e("context is null")
                return
        }
        startWebActivity(context, title, url, callback, bundle, null)
    }

    override fun showWebViewWithCallback(
        context: Context?,
        title: String?,
        url: String?,
        bundle: Bundle?,
        callback: IExitWebViewCallback?,
        errorCodeCallback: IWebViewErrorCodeCallback
    ) {
        if (context == null) {
            Timber.e("context is null")
            return
        }
        startWebActivity(context, title, url, callback, bundle, errorCodeCallback)
    }

    private fun startWebActivity(
        context: Context,
        title: String?,
        url: String?,
        callback: IExitWebViewCallback?,
        bundle: Bundle?,
        errorCodeCallback: IWebViewErrorCodeCallback?
    ) {
        logUtil?.i("show_webview", "context: $context title: $title " +
                "url: $url  callback: $callback  bundle: $bundle")
        // Validation comes before registration, so a rejected URL never adds the callback to
        // WebViewCallbackRegistry.
        if (!isValidUrl(context, url, errorCodeCallback)) {
            return
        }
        WebViewCallbackRegistry.register(callback)
        val intent = Intent(context, ByteWebActivity::class.java)
        intent.putExtra(BYTE_URL, url)
        intent.putExtra(BYTE_TITLE, title)
        // Applied after the URL and title, so a bundle holding byte_url or byte_title overrides
        // them.
        bundle?.let {
            intent.putExtras(it)
        }
        context.startActivity(intent)
    }

    /**
     * url简单校验
     */
    private fun isValidUrl(
        context: Context,
        url: String?,
        errorCodeCallback: IWebViewErrorCodeCallback?
    ): Boolean {
        // Each path reports exactly once to errorCodeCallback when one is given: -140001, -140002
        // or 0.
        val trimmedUrl = url?.trim()

        // Catches null, empty or whitespace-only input.
        if (trimmedUrl.isNullOrBlank()) {
            errorCodeCallback?.onErrorResponse(
                ErrorResponse(
                    -140001,
                    context.getString(R.string.gsdk_webview_invalid_url_null)
                )
            )
            return false
        }

        val isValidPrefix =
            trimmedUrl.startsWith("http://") && trimmedUrl.substring(7).isNotBlank() ||
                    trimmedUrl.startsWith("https://") && trimmedUrl.substring(8).isNotBlank()

        if (!isValidPrefix) {
            errorCodeCallback?.onErrorResponse(
                ErrorResponse(
                    -140002,
                    context.getString(R.string.gsdk_webview_invalid_url_format)
                )
            )
            return false
        }

        // Success also goes through the error callback, as code 0 with the message "success".
        errorCodeCallback?.onErrorResponse(
            ErrorResponse(0, "success")
        )
        return true
    }

}
