/*
 * Configures the auth-enabled JS bridge for web views and maintains the domain whitelist it relies
 * on. init sets the bridge config, runs the bridge and task initializers, then starts an
 * asynchronous whitelist fetch. A successful fetch stores the list in memory in
 * DomainUtil.sWhiteList, which isSafeDomain consults, and in PersistentStore under
 * "bridge_white_list", which hasWhiteList also checks. Failed fetches are reported to two monitor
 * channels, except during the initial fetch. canHandleUrl and delegateMessage let a WebView client
 * route bridge URLs to BridgeDispatcher.
 */
package com.bytedance.ttgame.module.bridge.base

import android.webkit.WebView
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.bridge.api.IBridgeApi
import com.bytedance.ttgame.module.bridge.model.WhiteListInfo
import com.bytedance.ttgame.module.webview.WebViewService
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import gsdk.base.PersistentStore
import gsdk.main.BridgeInitializer
import gsdk.main.BridgeTaskInitializer
import gsdk.main.DomainUtil
import gsdk.main.MonitorParams
import g.wrapper.baselib.ttnet.NetworkCall
import g.wrapper.baselib.ttnet.NetworkCallback
import g.wrapper.baselib.ttnet.NetworkResponse
import g.wrapper.bridge.authjsbridge.BridgeDispatcher
import g.wrapper.bridge.authjsbridge.BridgeConfig
import g.wrapper.bridge.authjsbridge.BridgeRegistry
import g.wrapper.core.common_monitor.CommonMonitorApi
import org.json.JSONObject

object BridgeService {

    var bsdkUserInfo: BsdkUserInfoContext? = null

    /**
     * 是否有白名单
     */
    fun hasWhiteList() : Boolean {
        if (DomainUtil.sWhiteList != null) {
            return true
        }
        // Falls back to the persisted copy, so a list saved by an earlier successful fetch counts
        // even while sWhiteList is still null; throws NullPointerException if the main internal
        // service is missing.
        val cacheList = PersistentStore.load("bridge_white_list", (ModuleManager.getService(IMainInternalService::class.java) ?: throw NullPointerException()).appContext)
        if (cacheList == null) {
            return false
        }
        return true
    }

    /**
     * 判断一个完整的 url 是否合法
     */
    fun isSafeDomain(url: String?): Boolean {
        return DomainUtil.isSafeDomain(url)
    }

    fun init() {
        val bridgeConfig = BridgeConfig.builder().setDebug(false).setAuthEnabled(true).build()
        BridgeRegistry.setConfig(bridgeConfig)
        // Initializer failures are printed and swallowed so that the whitelist fetch below still
        // runs.
        try {
            BridgeInitializer.getInstance().init()
            BridgeTaskInitializer.getInstance().init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Passing true marks this as the initial fetch, so its failures are logged but never sent
        // to monitoring.
        getWhiteList(true)
    }

    /**
     * 获取 jsb 白名单
     * @param isInit 是不是 sdk 初始化阶段，true为第一次初始化
     */
    fun getWhiteList(isInit: Boolean) {

        (ModuleManager.getService(IRetrofitService::class.java) ?: throw NullPointerException()).run {
            val call = this.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(IBridgeApi::class.java)
                .fetchBridgeWhiteList(true, "/gsdk/web/whitelist")
            WebViewService.logUtil?.d("getWhiteList", "execute getWhitelist")
            // enqueue is asynchronous, so sWhiteList can still be null right after init returns;
            // callers then depend on the persisted copy.
            call.enqueue(object : NetworkCallback<WhiteListInfo> {
                override fun onResponse(call: NetworkCall<WhiteListInfo>, response: NetworkResponse<WhiteListInfo>) {
                    if (response.isSuccessful()) {
                        response.body()?.run {
                            if (data != null) {
                                try {
                                    // Replaces the whole list; the loop below joins it for
                                    // logging, e.g. ["a.com", "b.com"] becomes "a.com;b.com;".
                                    DomainUtil.sWhiteList = data.whiteList
                                    val stringBuilder = StringBuilder()
                                    for (i in 0 until DomainUtil.sWhiteList.size) {
                                        stringBuilder.append(DomainUtil.sWhiteList[i] + ";")
                                    }
                                    WebViewService.logUtil?.i("getWhiteList", "Whitelist is $stringBuilder")
                                    // If anything above throws, the save is skipped even though
                                    // sWhiteList may already hold the new list.
                                    PersistentStore.save("bridge_white_list", data.whiteList, (ModuleManager.getService(IMainInternalService::class.java) ?: throw NullPointerException()).appContext)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        WebViewService.logUtil?.w("getWhiteList", "respones: ${response.body()}")
                        // white list fail
                        if (!isInit) {
                            try{
                                val body = response.body()
                                // With no body there is nothing to report, so the failure is only
                                // logged.
                                if (body != null) {
                                    whiteBridgeMonitor(
                                        body.code,
                                        body.message,
                                        body.code,
                                        call.request()?.url
                                    )
                                }
                            } catch (e : Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                override fun onFailure(call: NetworkCall<WhiteListInfo>, t: Throwable) {
                    WebViewService.logUtil?.w("getWhiteList", "exception: ${t.localizedMessage}")
                    // white list fail
                    if (!isInit) {
                        // Transport failures have no server code, so a fixed 1 is used for both
                        // code and status.
                        whiteBridgeMonitor(
                            1,
                            t.message,
                            1,
                            call.request()?.url
                        )
                    }
                }
            })
        }
    }

    /**
     * 白名单请求失败监控
     */
    private fun whiteBridgeMonitor(code: Int, msg: String?, status: Int, url: String?) {
        try {
            // org.json drops a key whose value is null, so a null msg or url is left out rather
            // than stored as null.
            val jsonObject = JSONObject().apply {
                put("msg", msg)
                put("status", status)
                put("url", url)
            }
            // The same event goes to CommonMonitorApi and, if the service is registered, to
            // ISdkMonitorLogService.
            CommonMonitorApi.monitorEvent(
                "white_list_fail",
                MonitorParams.buildCategory(code),
                MonitorParams.buildMetric(),
                MonitorParams.buildExtra(jsonObject)
            )
            val monitorLogService: ISdkMonitorLogService? = ModuleManager.getService(ISdkMonitorLogService::class.java)
            monitorLogService?.monitorEvent(
                "white_list_fail",
                MonitorParams.buildCategory(code),
                MonitorParams.buildMetric(),
                MonitorParams.buildExtra(jsonObject)
            )
        } catch (e: Exception) {
            // Monitoring failures are swallowed so they never reach the network callback.
            e.printStackTrace()
        }
    }

    fun canHandleUrl(url: String?): Boolean {
        // A null URL is never treated as a bridge message.
        return if (url == null) {
            false
        } else BridgeDispatcher.isBridgeMessage(url)
    }

    fun delegateMessage(webView: WebView, url: String): Boolean {
        // Returns BridgeDispatcher's result unchanged; callers should check canHandleUrl first,
        // since url here cannot be null.
        return BridgeDispatcher.dispatch(webView, url)
    }
}
