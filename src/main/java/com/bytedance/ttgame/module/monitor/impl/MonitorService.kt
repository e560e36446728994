/*
 * Thin facade over LaunchTrace for launch timing and over CommonMonitor for per-scene thread-count
 * and current-collection reports. A trace is opened with startTrace, divided into module and task
 * spans, and closed by endTrace or cancelTrace.
 */
package com.bytedance.ttgame.module.monitor.impl

import com.bytedance.ttgame.module.monitor.api.IMonitorService

import g.wrapper.core.common_monitor.CommonMonitor
import g.wrapper.core.common_monitor.LaunchTrace

class MonitorService: IMonitorService {

    companion object {
        private const val DEFAULT_TRACE_TIME = 20_000L
    }

    override fun startTrace() {
        LaunchTrace.startTrace()
    }

    fun startSpan(moduleName: String, taskName: String) {
        LaunchTrace.startSpan(moduleName, taskName)
    }

    fun endSpan(moduleName: String, taskName: String) {
        LaunchTrace.endSpan(moduleName, taskName)
    }

    override fun endTrace(customLaunchMode: String?, activityFullClassName: String?, maxTimeMs: Long) {
        // A non-positive maxTimeMs falls back to 20000 ms, so 0 or -1 both become 20000, while
        // 5000 passes through unchanged.
        LaunchTrace.endTrace(customLaunchMode, activityFullClassName, if (maxTimeMs > 0) maxTimeMs else DEFAULT_TRACE_TIME)
    }

    fun cancelTrace() {
        LaunchTrace.cancelTrace()
    }

    fun reportThreadCount(scene: String) {
        CommonMonitor.reportThreadCount(scene)
    }

    fun startCollectCurrent(scene: String) {
        CommonMonitor.startCollectCurrent(scene)
    }

    fun stopCollectCurrent(scene: String) {
        CommonMonitor.stopCollectCurrent(scene)
    }
}
