/*
 * Declares the main module's service, an IModuleApi looked up through the module framework,
 * covering SDK state, logging, monitoring, executors, locale and network setup.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import timber.log.Timber;

/** The main module's service: SDK state, events, monitors, executors, language and network init. */
public interface IMainInternalService extends IModuleApi {
    /**
     * A separate type from IModuleLogger.LogLevel and ILogService.LogLevel, though all three have
     * the same four constants; values of one cannot be passed where another is expected.
     */
    enum LogLevel { DEBUG, INFO, WARN, ERROR }

    Context getAppContext();
    String getDeviceId();
    String getInstallId();
    String getPangoLinkChannel(Context context);
    /**
     * Returns nothing; the verdict only arrives through the callback as an EmulatorResult.
     */
    void isEmulator(ICallback<EmulatorResult> callback);
    SdkConfig getSdkConfig();
    Map<String, Object> getChannelConfig();
    String getApplogSession();
    void sendLog(String event, JSONObject eventParams);
    /**
     * The variant with an explicit addPrefix flag; the two-argument sendLog has no such flag.
     */
    void sendLog(boolean addPrefix, String event, JSONObject eventParams);
    void monitorCommonLog(String event, JSONObject params);
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog);
    /**
     * Same parameter list as monitorApiError below and as the matching pair on
     * ISdkMonitorLogService.
     */
    void monitorSLA(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson);
    void monitorApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson);
    void monitorStatusRate(String serviceName, int status, JSONObject logExtr);
    void monitorDuration(String serviceName, JSONObject duration, JSONObject logExtr);
    String getEnv();
    void alog(LogLevel level, String tag, String msg);
    String getCurrentLanguage();
    Context changeContextLocale(Context context);
    void appLogUpdateCustomHeaders();
    Bundle appLogGetCustomHeaders();
    IAgentWebSettings<?> generateWebSettings();
    WebViewClient newSslWebViewClient();
    Timber.DebugTree newThreadAwareDebugTree();
    /**
     * The executor is chosen by an int type code.
     */
    ExecutorService getExecutor(int type);
    ScheduledExecutorService getScheduledExecutor();
    int getMemoryLevel();
    /**
     * The hook is typed as Object, so callers get no compile-time check on what they pass.
     */
    void initNet(Context app, Object netHook);
    boolean isDebug();
    void setDebug(boolean enable);
}
