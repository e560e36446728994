// Stand-in for the device register (gsdk.wrapper.common_business.device_register_global): assigns a device id and install id once per install (SharedPreferences), on the main looper right after start, and tells the listeners.
package gsdk.wrapper.common_business.device_register_global;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gsdk.wrapper.common_business.applog_global.TeaAgent;

public class DeviceRegisterDataManager {
    public interface Listener {
        void onRemoteConfigUpdate(boolean success, boolean updated);

        void onDeviceRegistrationResult(boolean success);

        void onDidLoaded(String did, String iid);
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<Listener> ADDED_SINCE_START = new CopyOnWriteArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile boolean registrationBlocked;

    public static void addListener(Listener listener) {
        if (!LISTENERS.contains(listener)) LISTENERS.add(listener);
        ADDED_SINCE_START.add(listener);
    }

    /** For tests: while blocked, no device id is loaded or assigned. Off by default. */
    public static void setRegistrationBlocked(boolean blocked) {
        registrationBlocked = blocked;
    }

    /**
     * Called by TeaAgent.init: registers on the main looper, after the caller returns. A new start
     * of the app log drops the listeners of the earlier start (those added before it).
     */
    public static void start(Context context) {
        LISTENERS.retainAll(ADDED_SINCE_START);
        ADDED_SINCE_START.clear();
        new Handler(Looper.getMainLooper()).post(() -> register(context));
    }

    private static void register(Context context) {
        if (registrationBlocked) return;
        SharedPreferences p = context.getSharedPreferences("device_register", Context.MODE_PRIVATE);
        String did = p.getString("device_id", null);
        String iid = p.getString("install_id", null);
        boolean stored = did != null && iid != null;
        if (!stored) {
            did = newId();
            iid = newId();
            p.edit().putString("device_id", did).putString("install_id", iid).apply();
        }
        TeaAgent.setIds(did, iid);
        for (Listener l : LISTENERS) {
            if (stored) l.onDidLoaded(did, iid);
            l.onDeviceRegistrationResult(true);
            l.onRemoteConfigUpdate(true, !stored);
        }
    }

    /** A 16-digit decimal id. */
    private static String newId() {
        return String.valueOf(1000000000000000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 9000000000000000L);
    }
}
