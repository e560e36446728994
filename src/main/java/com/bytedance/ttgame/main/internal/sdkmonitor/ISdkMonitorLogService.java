/*
 * Declares the SDK monitor service. initMonitor takes the device id, config, extra parameters and
 * a DataProvider. The monitor calls report logs, events, status with durations, API errors and SLA
 * data. newModuleLogger hands out per-module IModuleLogger instances.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

import org.json.JSONObject;

/** The SDK's own monitor (SdkMonitor) and module loggers. */
public interface ISdkMonitorLogService extends IModuleApi {
    /**
     * A provider, so the session id is asked for when the monitor needs it rather than passed once
     * as a value.
     */
    interface DataProvider {
        String provideSessionId();
    }

    IModuleLogger newModuleLogger(String moduleFilter);
    void setModuleLoggerDebug(boolean debug);
    void initMonitor(Context context, String did, SdkConfig config, Map<String, String> ext, DataProvider dataProvider);
    void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject logExtr);
    void monitorCommonLog(String logType, JSONObject logExtr);
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtr);
    /**
     * Reports whether a given log type is switched on.
     */
    boolean getLogTypeSwitch(String logType);
    void monitorApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson);
    void monitorSLA(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson);
}
