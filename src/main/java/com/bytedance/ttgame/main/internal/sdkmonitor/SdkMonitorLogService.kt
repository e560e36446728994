/*
 * Implements ISdkMonitorLogService as a thin adapter. Each method passes its arguments unchanged
 * to ModuleLogger or SdkMonitor and returns that result, and the class keeps no state of its own.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor

import android.content.Context

import com.bytedance.ttgame.core.SdkConfig

import gsdk.main.ModuleLogger
import gsdk.main.SdkMonitor

import org.json.JSONObject

class SdkMonitorLogService:ISdkMonitorLogService {
    /**
     * Creates a new ModuleLogger for the given filter on every call.
     */
    override fun newModuleLogger(moduleFilter: String): IModuleLogger = ModuleLogger(moduleFilter)
    /**
     * Applies through ModuleLogger itself rather than through one logger instance.
     */
    override fun setModuleLoggerDebug(debug: Boolean) = ModuleLogger.setEnabled(debug)
    override fun initMonitor(context: Context, did: String, config: SdkConfig, ext: Map<String, String>?, dataProvider: ISdkMonitorLogService.DataProvider) = SdkMonitor.init(context, did, config, ext, dataProvider)
    /**
     * The names differ: monitorStatusAndDuration maps to reportEvent, and monitorEvent maps to
     * reportStatus.
     */
    override fun monitorStatusAndDuration(serviceName: String?, status: Int, duration: JSONObject?, logExtr: JSONObject?) = SdkMonitor.reportEvent(serviceName, status, duration, logExtr)
    override fun monitorCommonLog(logType: String?, logExtr: JSONObject?) = SdkMonitor.reportLog(logType, logExtr)
    override fun monitorEvent(serviceName: String?, category: JSONObject?, metric: JSONObject?, logExtr: JSONObject?) = SdkMonitor.reportStatus(serviceName, category, metric, logExtr)
    override fun getLogTypeSwitch(logType: String): Boolean = SdkMonitor.isLogTypeEnabled(logType)
    /**
     * monitorApiError maps to reportService, and monitorSLA maps to reportCustom.
     */
    override fun monitorApiError(duration: Long, sendTime: Long, sendUrl: String?, sendIp: String?, traceCode: String?, status: Int, extJson: JSONObject?) = SdkMonitor.reportService(duration, sendTime, sendUrl, sendIp, traceCode, status, extJson)
    override fun monitorSLA(sendDuration: Long, sendTime: Long, sendUrl: String?, sendIp: String?, traceCode: String?, status: Int, extJson: JSONObject) = SdkMonitor.reportCustom(sendDuration, sendTime, sendUrl, sendIp, traceCode, status, extJson)
}
