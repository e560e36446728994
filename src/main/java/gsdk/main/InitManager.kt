/*
 * Guards SDK startup with a shared initializing flag and a countdown timer that checks for a
 * server device id on each tick. Once the id appears, the timer either returns a success result at
 * once or passes the id to SdkInitializer.initAfterDidReady. It then cancels itself, clears the
 * flag and reports status 0. If time runs out first, onFinish reports a network or timeout failure
 * code and clears the flag. A second initialize while the flag is set fails at once, and every
 * outcome goes through reportInitStatus.
 */
package gsdk.main

import android.text.TextUtils
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.util.CountDownTimer
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.main.internal.monitor.MonitorManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import gsdk.wrapper.common_business.applog_global.TeaAgent
import g.wrapper.core.common_monitor.CommonMonitorApi
import org.json.JSONObject
import timber.log.Timber

class InitManager {
    companion object {
        const val LOG_TAG = "gsdk_init"
        private const val INIT_RESULT_KEY: String = "init_result_status"
        private const val DEBUG_MONITOR_KEY: String = "game_debug_monitor"
        @Volatile
        private var initializing = false

        /**
         * Used only when sdkConfig.gsdkInitTimeout converts to 0; with the 2000 ms interval that
         * allows about 15 checks.
         */
        const val DEFAULT_TIMEOUT_MS: Long = 30000
        const val TICK_INTERVAL_MS: Long = 2000

        /**
         * SDK是否正在初始化
         */
        fun getInitializing(): Boolean {
            return initializing
        }

        /**
         * 设置SDK是否正在初始化
          */
        fun setInitializing(initializing: Boolean) {
            Companion.initializing = initializing
        }

        /**
         * Puts the device id into name and always returns a new object, never null despite the
         * nullable type.
         */
        fun buildResult(code: Int, did: String, msg: String): ConfigInfo? {
            val result = ConfigInfo()
            result.code = code
            result.name = did
            result.message = msg
            return result
        }

        /**
         * 初始化落点
         * @param status 0为成功 1为失败
         * @param errorCode 错误码
         */
        fun reportInitStatus(status: Int, errorCode: Int) {
            val initResultJson = JSONObject()
            // Any exception is swallowed so reporting cannot break init, but a throw in one sink
            // skips the sinks after it.
            try {
                initResultJson.put("status", status)
                initResultJson.put("error_code", errorCode)
                CommonMonitorApi.monitorEvent(INIT_RESULT_KEY, initResultJson, JSONObject(), JSONObject())
                // getService can yield null, in which case the safe call skips that sink.
                ModuleManager.getService(ISdkMonitorLogService::class.java)
                    ?.monitorEvent(
                        INIT_RESULT_KEY,
                        initResultJson,
                        JSONObject(),
                        JSONObject()
                    )
                MonitorManager.monitorCommonLog(DEBUG_MONITOR_KEY, initResultJson)
                ModuleManager.getService(ISdkMonitorLogService::class.java)
                    ?.monitorCommonLog(DEBUG_MONITOR_KEY, initResultJson)
            } catch (ignore: Exception) {
            }
        }

        /**
         * 初始化设置，超时时间等
         *
         * @param sdkConfig      初始化配置项
         * @param callback       初始化结果回调
         * @param initResultFlag 是否直接返回初始化结果
         */
        fun initialize(
            sdkConfig: SdkConfig,
            callback: ICallback<ConfigInfo>?,
            initResultFlag: Boolean
        ) {
            // While an earlier timer is still running, the new call fails with -901004 and status
            // 1, and no second timer starts.
            if (getInitializing()) {
                val result = ConfigInfo()
                result.code = -901004
                result.message =
                    if (isCnFlavor()) "正在初始化中，请勿重复初始化" else "Initializing, please do not repeat initialization"
                Timber.tag(LOG_TAG).e("初始化失败,请勿重复初始化")
                callback?.onFailed(result)
                reportInitStatus(1, result.code)
                return
            }

            // For example, a timeout of 0 gives 30000 ms, while 10000 keeps 10000 ms; the tick
            // interval stays at 2000 ms either way.
            val timer: CountDownTimer = object : CountDownTimer(
                if (sdkConfig.gsdkInitTimeout.toInt() == 0) DEFAULT_TIMEOUT_MS
                else sdkConfig.gsdkInitTimeout,
                TICK_INTERVAL_MS
            ) {
                override fun onTick(millisUntilFinished: Long) {
                    // Until the device id is non-empty, each tick does nothing and waits for the
                    // next one.
                    if (TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                        return
                    }
                    Timber.tag(LOG_TAG).d("初始化已经成功,定时检查结束，返回初始化结果")
                    // When true, the caller gets the device id straight away in name; when false,
                    // the rest of init runs with that id and owns the callback.
                    if (initResultFlag) {
                        callback?.onSuccess(
                            buildResult(
                                0,
                                TeaAgent.getServerDeviceId(),
                                ""
                            )
                        )
                    } else {
                        // A null callback still runs the init; nobody hears its result.
                        SdkInitializer.initAfterDidReady(TeaAgent.getServerDeviceId(), callback)
                    }
                    // Cancelling stops further polling once the id has been found.
                    this.cancel()
                    setInitializing(false)
                    reportInitStatus(0, 0)
                }

                override fun onFinish() {
                    val result = ConfigInfo()
                    // This picks the failure code: -901003 when the network is down, otherwise the
                    // plain timeout -901002.
                    if (!BaseSdkCore.isNetworkAvailable()) {
                        result.code = -901003
                        result.message =
                            if (isCnFlavor()) "请检查您的网络连接，然后重试" else "Please check your network connection, please try again"
                        Timber.tag(LOG_TAG).e("请检查您的网络连接，然后重试")
                    } else {
                        result.code = -901002
                        result.message =
                            if (isCnFlavor()) "初始化失败，超时请重试" else "init timeout"
                        Timber.tag(LOG_TAG).e("初始化失败,定时检查停止")
                    }
                    reportInitStatus(1, result.code)
                    // The flag is cleared before the failure callback, so a callback that retries
                    // initialize gets past the repeat guard.
                    setInitializing(false)
                    // A fresh result is sent with an empty name, because no device id was
                    // obtained.
                    callback?.onFailed(
                        buildResult(
                            result.code,
                            "",
                            result.message
                        )
                    )
                }
            }
            timer.start()
            Timber.tag(LOG_TAG).d("初始化检查，计时器开始")
            setInitializing(true)
        }
    }
}
