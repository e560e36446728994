/*
 * Timber tree that prints to logcat only in debug mode or at WARN/ERROR. In the CN flavor it also
 * forwards the message, wrapped as {"msg": ...}, to a shared ReportSink. The sink is static and
 * must be set through setALogContext before any forwarding happens.
 */
package com.bytedance.ttgame.main.internal.log;

import android.util.Log;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import gsdk.main.ReportSink;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseTree extends ThreadAwareDebugTree {

    /**
     * Shared by every instance. While it is null, write2Alog drops messages without any notice.
     */
    private static ReportSink sALogContext = null;

    private static final int DOMESTIC_SDK_APP_ID = 2292;
    private static final int OVERSEA_SDK_APP_ID = 2293;

    public static void setALogContext(ReportSink ALogContext) {
        sALogContext = ALogContext;
    }

    /**
     * Returns true for every tag and priority, so the early return in log never fires unless a
     * subclass overrides this.
     */
    protected boolean isLoggable(String tag, int priority) {
        return true;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (!isLoggable(tag, priority)) {
            return;
        }
        // Looked up on every log call and used without a null check.
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (service.isDebug() || priority == Log.WARN || priority == Log.ERROR) {
            super.log(priority, tag, message, t);
        }

        if (FlavorUtilKt.isCnFlavor()) {
            write2Alog(priority, tag, message, t);
        }
    }

    /**
     * The Throwable is not forwarded, only the message. VERBOSE and ASSERT match no case and are
     * dropped. A null message leaves the object empty, so "{}" is sent.
     */
    private void write2Alog(int priority, String tag, String message, Throwable t) {
        if (sALogContext != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", message);
            } catch (JSONException ignore) {
            }
            String logMsg = jsonObject.toString();
            switch (priority) {
                case Log.INFO:
                    sALogContext.info(tag, logMsg);
                    break;
                case Log.DEBUG:
                    sALogContext.debug(tag, logMsg);
                    break;
                case Log.WARN:
                    sALogContext.warn(tag, logMsg);
                    break;
                case Log.ERROR:
                    sALogContext.error(tag, logMsg);
                    break;
            }

        }
    }


}
