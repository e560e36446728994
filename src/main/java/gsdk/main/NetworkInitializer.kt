/*
 * Chooses the AppLog URL region from the I18n check, then brings up the app environment and TTNet,
 * forcing the Cronet kernel.
 */
package gsdk.main

import android.app.Application
import android.content.Context
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttnet.TTNetInit
import gsdk.wrapper.common_business.applog_global.UrlConfig

/**
 * 网络相关的初始化，TTNet、Applog
 */
object NetworkInitializer {
    fun getUrlConfig(): UrlConfig = if (I18nUtils.isAmerica()) UrlConfig.AMERICA else UrlConfig.SIG_ALIYUN

    fun initNetwork(app: Context) {
        // The cast throws unless an Application is passed, not an Activity or other Context.
        AppEnvInitializer.init(app as Application)
        TTNetInit.tryInitTTNet(app.applicationContext, app, NetParamsProvider(), NetInitContext(app), null, true)
        TTNetInit.forceInitCronetKernel()
    }

    fun onInstallIdReady(app: Context) {

    }
}
