/*
 * Sends scheduler problem reports to monitoring. Callers pass a type code, a text and a pool
 * number. report builds a JSON event named gsdk_scheduler_error off the caller's thread and hands
 * it to two monitor services.
 */
package gsdk.main;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.monitor.MonitorManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.ttnet.org.chromium.base.task.AsyncTask;

import org.json.JSONObject;

import timber.log.Timber;

class ErrorReporter {

    private final static String EVENT_NAME = "gsdk_scheduler_error";

    final static int TYPE_SLOW_TASK = 0;
    final static int TYPE_REJECTED = 1;

    public ErrorReporter() {
    }

    /**
     * The work runs on AsyncTask's shared pool, so slow-task checks on the main thread and
     * rejection handlers return without waiting on logging. If the first monitor call throws, the
     * second is skipped and the error is only logged.
     */
    void report(final int type, final String message, final int pool) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                JSONObject object = new JSONObject();

                try {
                    object.put("type", type);
                    object.put("module", "scheduler");
                    object.put("message", message);
                    object.put("pool", pool);

                    ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog(EVENT_NAME, object);
                    MonitorManager.INSTANCE.monitorCommonLog(EVENT_NAME, object);
                } catch (Throwable throwable) {
                    Timber.tag(SchedulerTags.TAG).e("commit error, %s", throwable.getMessage());
                }
            }
        });
    }
}
