/*
 * Asks the GSDK server whether the device is an emulator and caches the boolean answer in
 * LocalStorage under "is_emulator". It reports every outcome to CommonMonitorApi and
 * ISdkMonitorLogService. On a valid response, the callback gets the server's answer, and the
 * round-trip duration is reported. On any other outcome except a null response on the unsuccessful
 * branch, a cached answer is delivered as a success, or the callback fails if none is cached;
 * either way the error is reported. A lazily created singleton builds the Retrofit instance once,
 * and callers may pass a null callback.
 */
package gsdk.main;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.emulator.EmulatorApi;
import com.bytedance.ttgame.main.internal.emulator.EmulatorResponse;
import com.bytedance.ttgame.main.internal.monitor.MonitorManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.json.JSONException;
import org.json.JSONObject;

import g.wrapper.baselib.ttnet.NetworkCall;
import g.wrapper.baselib.ttnet.NetworkCallback;
import g.wrapper.baselib.ttnet.NetworkResponse;
import g.wrapper.core.common_monitor.CommonMonitorApi;
import gsdk.base.LocalStorage;

public class EmulatorDetector {

    /**
     * Volatile, so no thread can see a partly constructed instance through the unsynchronized
     * first check in getInstance.
     */
    private static volatile EmulatorDetector instance;

    private IRetrofitService retrofitService;
    private IRetrofit retrofit;

    public static EmulatorDetector getInstance() {
        // Double-checked locking on a volatile field.
        if (instance == null) {
            synchronized (EmulatorDetector.class) {
                if (instance == null) {
                    instance = new EmulatorDetector();
                }
            }
        }
        return instance;
    }

    private EmulatorDetector() {
        // The service is resolved once, on the first getInstance call, so IRetrofitService must
        // already be available from ModuleManager by then.
        retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);

    }

    public static final String KEY_IS_EMULATOR = "is_emulator";
    public static final String VALUE_UNKNOWN = "unknown";

    public void checkEmulator(final ICallback<EmulatorResult> callback) {
        // The timestamp is taken before enqueueing, so the reported duration includes time spent
        // waiting in the queue as well as the network round trip.
        final long requestTime = System.currentTimeMillis();
        NetworkCall<EmulatorResponse> emulatorCall = retrofit.create(EmulatorApi.class).whetherDeviceIsSimulator(true);
        emulatorCall.enqueue(new NetworkCallback<EmulatorResponse>() {
            @Override
            public void onResponse(NetworkCall<EmulatorResponse> call, NetworkResponse<EmulatorResponse> networkResponse) {
                if (networkResponse != null && networkResponse.isSuccessful()) {
                    EmulatorResponse emulatorResponse = networkResponse.body();
                    // Success at the business level also needs code 0 and a data object; a
                    // successful HTTP status alone is not enough.
                    if (emulatorResponse != null && emulatorResponse.code == 0 && emulatorResponse.data != null) {
                        boolean isEmulator = emulatorResponse.data.isEmulator;
                        // The answer is cached before the callback runs, so any later failed check
                        // can fall back on it in notifyFromCache.
                        LocalStorage.putString(KEY_IS_EMULATOR, String.valueOf(isEmulator), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        // A null callback still gets the answer stored and reported.
                        if (callback != null) {
                            callback.onSuccess(new EmulatorResult(emulatorResponse.code, emulatorResponse.message, isEmulator));
                        }
                        // For example, a request at 1000 ms and a response at 1250 ms reports a
                        // duration of 250.
                        long responseTime = System.currentTimeMillis();
                        reportResult(responseTime - requestTime, isEmulator);
                        // Returning here stops a good result from also falling into the error
                        // handling below.
                        return;
                    }
                    // HTTP succeeded but the body is missing or rejected. The server's code and
                    // message are used when a body exists; otherwise the HTTP code and "fail" are
                    // used.
                    int code = networkResponse.code();
                    String message = "fail";
                    if (emulatorResponse != null) {
                        code = emulatorResponse.code;
                        message = emulatorResponse.message;
                    }
                    notifyFromCache(code, message, callback);
                } else {
                    if (networkResponse != null) {
                        String message = networkResponse.errorBody() != null ? networkResponse.errorBody().toString() : "fail";
                        int code = networkResponse.code();
                        // A zero HTTP code is replaced by -1, so the reported error code differs
                        // from the 0 that reportResult uses for success.
                        notifyFromCache(code == 0 ? -1 : code, message, callback);
                    }
                }
            }
            @Override
            public void onFailure(NetworkCall<EmulatorResponse> call, Throwable throwable) {
                // Exceptions map to -3000, and a null throwable gives an empty message.
                notifyFromCache(ERROR_CODE_EXCEPTION, throwable != null ? throwable.getMessage() : "", callback);
            }
        });
    }

    private void notifyFromCache(int errorCode, String errorMessage, ICallback<EmulatorResult> callback) {
        // The default marks that no answer has been cached yet.
        String cache = LocalStorage.getString(KEY_IS_EMULATOR, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), VALUE_UNKNOWN);
        if (VALUE_UNKNOWN.equals(cache)) {
            if (callback != null) {
                // With no cache, the callback fails, carrying false as its emulator value.
                callback.onFailed(new EmulatorResult(errorCode, errorMessage, false));
            }
            reportError(errorCode, errorMessage, "unkonwn");
        } else {
            // A cached "true" or "false" is delivered as a success with code 0, but the original
            // failure is still reported with its own code.
            boolean isEmulator = Boolean.parseBoolean(cache);
            if (callback != null) {
                callback.onSuccess(new EmulatorResult(0, "success", isEmulator));
            }
            reportError(errorCode, errorMessage, String.valueOf(isEmulator));
        }
    }

    public  void reportResult(long duration, boolean isEmulator) {
        int status = 0;
        int errorCode = 0;
        // Only the all-events stream receives the duration; the debug log gets just the device id
        // and the result.
        reportMonitor(EVENT_ALL, buildStatusJson(status, errorCode), buildDurationJson(duration), buildDeviceJson(String.valueOf(isEmulator)));
        reportDebugLog(buildDeviceJson(String.valueOf(isEmulator))); // 只输出结果信息
    }

    public  void reportError(int errorCode, String errorMessage, String isEmulator) {
        JSONObject jsonObj = buildDeviceJson(isEmulator);
        try {
            jsonObj.put("error_code", errorCode);
            jsonObj.put("error_msg", errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int status = 1;
        // A failure goes to both the all-events and the error-events streams with status 1 and no
        // values object.
        reportMonitor(EVENT_ALL, buildStatusJson(status, errorCode), null, jsonObj);
        reportMonitor(EVENT_ERROR, buildStatusJson(status, errorCode), null, jsonObj);
        reportDebugLog(jsonObj);
    }

    private void reportMonitor(String serviceName, JSONObject logTypeJsonObj, JSONObject values, JSONObject extra) {
        JSONObject dimensions = new JSONObject();
        try {
            // The extra object is nested under an "extra" key, and the same dimensions reach both
            // monitor sinks.
            dimensions.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonMonitorApi.monitorEvent(serviceName, logTypeJsonObj, values, dimensions);

        ISdkMonitorLogService logService = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        logService.monitorEvent(serviceName, logTypeJsonObj, values, dimensions);
    }

    private JSONObject buildStatusJson(int status, int errorCode) {
        JSONObject logTypeJsonObj = new JSONObject();
        try {
            logTypeJsonObj.put("status", status);
            logTypeJsonObj.put("error_code", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logTypeJsonObj;
    }

    private static JSONObject buildDurationJson(long duration) {
        JSONObject values = new JSONObject();
        try {
            // A negative duration, which happens when the clock moves backwards, is left out and
            // leaves an empty object. For example, -5 gives {}.
            if (duration >= 0) {
                values.put("duration", duration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return values;
    }

    private JSONObject buildDeviceJson(String isEmulator) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            jsonObject.put("is_emulator", isEmulator);
        } catch (Exception e) {
            // If the device-id lookup throws, the object is returned without either field, since
            // is_emulator is put after device_id.
            e.printStackTrace();
        }
        return jsonObject;
    }

    private static final String DEBUG_MONITOR_NAME = "game_debug_monitor";

    private void reportDebugLog(JSONObject jsonObject) {
        MonitorManager.INSTANCE.monitorCommonLog(DEBUG_MONITOR_NAME, jsonObject);
        ISdkMonitorLogService monitorLogService = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        // Like reportMonitor, the log goes to MonitorManager and to ISdkMonitorLogService.
        monitorLogService.monitorCommonLog(DEBUG_MONITOR_NAME, jsonObject);
    }

    
    public static final String EVENT_ALL = "device_is_emulator_all";
    public static final String EVENT_ERROR = "device_is_emulator_error"; //错误信息

    public static final int ERROR_CODE_EXCEPTION = -3000; //异常时错误码
}
