// Stand-in for the app log core (gsdk.wrapper.common_business.applog_global; g.wrapper's AppLog hands on to it): the session, told to the session listener (AppLogParams.SessionListener) set as custom params provider.
package gsdk.wrapper.common_business.applog_global;

import android.os.SystemClock;

import java.util.UUID;

import g.wrapper.common_business.applog_global.AppLogParams;

public class AppLogCore {
    public interface ConfigCallback {
        boolean isDefaultEventHost();

        boolean isSendEnabled();

        boolean isStoreEnabled();
    }

    /** A pause longer than this starts a new session on resume. */
    static final long SESSION_TIMEOUT_MS = 30000;
    public static int debuggable;
    private static volatile AppLogParams.SessionListener provider;
    private static volatile String oldChannel;
    private static volatile String sessionId;
    private static long sessionNumber;
    private static long pausedAt = -1;

    public static void setCustomParamsProvider(AppLogParams.SessionListener p) {
        provider = p;
    }

    public static void setOldChannel(String channel) {
        oldChannel = channel;
    }

    public static String getOldChannel() {
        return oldChannel;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static synchronized void startSession() {
        if (sessionId != null) endSession();
        sessionId = UUID.randomUUID().toString();
        sessionNumber++;
        pausedAt = -1;
        AppLogParams.SessionListener p = provider;
        if (p != null) p.onSessionStart(sessionNumber, sessionId, TeaAgent.getLaunchParams());
    }

    public static synchronized void endSession() {
        if (sessionId == null) return;
        AppLogParams.SessionListener p = provider;
        if (p != null) {
            p.onSessionEnd(sessionNumber, sessionId, TeaAgent.getLaunchParams());
            p.onSessionEnd(sessionNumber);
        }
        sessionId = null;
    }

    public static synchronized void onPause() {
        pausedAt = SystemClock.elapsedRealtime();
    }

    public static synchronized void onResume() {
        if (sessionId == null || (pausedAt >= 0 && SystemClock.elapsedRealtime() - pausedAt > SESSION_TIMEOUT_MS)) {
            startSession();
        }
        pausedAt = -1;
    }
}
