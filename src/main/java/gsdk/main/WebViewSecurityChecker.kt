package gsdk.main

import android.text.TextUtils
import com.bytedance.ttgame.module.webview.WebViewService
import g.wrapper.bridge.authjsbridge.BridgeMessenger
import g.wrapper.bridge.authjsbridge.WebViewBridgeContext
import g.wrapper.bridge.authjsbridge.BridgeContext
import org.json.JSONObject

object WebViewSecurityChecker : SecurityChecker {
    override fun isSafeIdentification(bridgeContext: BridgeContext?): Boolean {
        val url = getUrl<String>(bridgeContext)
        // A null or empty URL is treated as not safe and logged as a warning.
        return if (!TextUtils.isEmpty(url)) {
            DomainUtil.isSafeUrl(url)
        } else {
            WebViewService.logUtil?.w("isSafeIdentification", false.toString())
            false
        }
    }

    override fun <T> getUrl(bridgeContext: BridgeContext?): T? {
        // This returns null when bridgeContext is not a WebViewBridgeContext or has no url.
        return (bridgeContext as? WebViewBridgeContext)?.webView?.url as? T?
    }

    override fun callBridge(bridgeContext: BridgeContext?, event: String, params: JSONObject): Boolean {
        // This returns false without calling the bridge when bridgeContext is not a
        // WebViewBridgeContext or its web view is null.
        return (bridgeContext as? WebViewBridgeContext)?.webView?.let {
            BridgeMessenger.INSTANCE.sendEvent(event, params, it)
        } ?: false
    }
}
