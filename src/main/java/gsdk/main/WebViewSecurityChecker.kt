package gsdk.main

import android.text.TextUtils
import com.bytedance.ttgame.module.webview.WebViewService
import g.wrapper.bridge.authjsbridge.be
import g.wrapper.bridge.authjsbridge.bd
import g.wrapper.bridge.authjsbridge.bp
import org.json.JSONObject

object WebViewSecurityChecker : SecurityChecker {
    override fun isSafeIdentification(bridgeContext: bp?): Boolean {
        val url = getUrl<String>(bridgeContext)
        // A null or empty URL is treated as not safe and logged as a warning.
        return if (!TextUtils.isEmpty(url)) {
            DomainUtil.isSafeUrl(url)
        } else {
            WebViewService.logUtil?.w("isSafeIdentification", false.toString())
            false
        }
    }

    override fun <T> getUrl(bridgeContext: bp?): T? {
        // This returns null when bridgeContext is not a bd or has no url.
        return (bridgeContext as? bd)?.a()?.url as? T?
    }

    override fun callBridge(bridgeContext: bp?, event: String, params: JSONObject): Boolean {
        // This returns false without calling the bridge when bridgeContext is not a bd or a() is
        // null.
        return (bridgeContext as? bd)?.a()?.let {
            be.a.a(event, params, it)
        } ?: false
    }
}
