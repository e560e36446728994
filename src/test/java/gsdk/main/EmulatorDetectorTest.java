/*
 * Tests the emulator check made through the main internal service. A good server answer is
 * returned, stored under KEY_IS_EMULATOR and reported as EVENT_ALL. A failed request falls back to
 * the stored value with error code 0 and reports EVENT_ERROR. With nothing stored, the failure
 * keeps the server's error code, or 500 when the request itself fails. check() turns the callback
 * into a two-item array and waits for it.
 */
package gsdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import g.wrapper.core.common_monitor.CommonMonitorApi;
import gsdk.base.LocalStorage;

public class EmulatorDetectorTest extends SdkTestBase {
    private static final String PATH = "/gsdk/device/is_emulator/";

    @Override
    protected void prepare() {
        // The detector is a singleton bound to the first server URL: each test has a new server.
        ReflectionHelpers.setStaticField(EmulatorDetector.class, "instance", null);
        // Cleared so reported() sees only this test's events.
        CommonMonitorApi.reports().clear();
    }

    /** Runs the check and returns {true/false for success, result}. */
    private Object[] check() {
        // Set from the callback and read after the wait, possibly on another thread, hence the
        // atomic.
        AtomicReference<Object[]> out = new AtomicReference<>();
        service(IMainInternalService.class).isEmulator(new ICallback<EmulatorResult>() {
            @Override
            public void onSuccess(EmulatorResult r) {
                out.set(new Object[]{true, r});
            }

            @Override
            public void onFailed(EmulatorResult r) {
                out.set(new Object[]{false, r});
            }
        });
        await(() -> out.get() != null);
        return out.get();
    }

    private boolean reported(String event) {
        // Each report is a list whose second item is the event name.
        return CommonMonitorApi.reports().stream().anyMatch(r -> event.equals(r.get(1)));
    }

    @Test
    public void serverAnswerIsStored() {
        server.setEmulator(0, true);
        Object[] r = check();
        assertEquals(true, r[0]);
        assertTrue(((EmulatorResult) r[1]).isEmulator);
        // Stored as the string true; unknown is only the default for a missing key.
        assertEquals("true", LocalStorage.getString(EmulatorDetector.KEY_IS_EMULATOR, app, "unknown"));
        assertTrue(reported(EmulatorDetector.EVENT_ALL));
        assertFalse(reported(EmulatorDetector.EVENT_ERROR));
    }

    @Test
    public void serverErrorAnswersFromStoredValue() {
        server.setEmulator(0, true);
        // The first check stores true, so the failing second check has a value to fall back on.
        check();
        server.route(PATH, q -> null);
        Object[] r = check();
        assertEquals(true, r[0]);
        EmulatorResult res = (EmulatorResult) r[1];
        // The stored fallback comes back as a success with error code 0, yet EVENT_ERROR is still
        // reported.
        assertEquals(0, res.errorCode);
        assertTrue(res.isEmulator);
        assertTrue(reported(EmulatorDetector.EVENT_ERROR));
    }

    @Test
    public void errorWithNothingStoredFailsWithServerCode() {
        // The server answers with error 1001, so nothing is stored and the key stays at its
        // default.
        server.setEmulator(1001, false);
        Object[] r = check();
        assertEquals(false, r[0]);
        assertEquals(1001, ((EmulatorResult) r[1]).errorCode);
        assertEquals("unknown", LocalStorage.getString(EmulatorDetector.KEY_IS_EMULATOR, app, "unknown"));

        server.route(PATH, q -> null);
        // With the route returning null and nothing stored, the failure code is 500.
        assertEquals(500, ((EmulatorResult) check()[1]).errorCode);
        assertTrue(reported(EmulatorDetector.EVENT_ERROR));
    }

    @Test
    public void withoutCallbackTheAnswerIsStillStoredAndReported() {
        server.setEmulator(0, true);
        awaitInit();
        // Init runs its own check; clearing here means the awaited events come from the
        // null-callback calls below.
        CommonMonitorApi.reports().clear();
        IMainInternalService main = service(IMainInternalService.class);
        // A null callback is accepted: the answer is still stored and reported.
        main.isEmulator(null);
        await(() -> reported(EmulatorDetector.EVENT_ALL));
        assertTrue(reported(EmulatorDetector.EVENT_ALL));
        assertEquals("true", LocalStorage.getString(EmulatorDetector.KEY_IS_EMULATOR, app, "unknown"));
        server.route(PATH, q -> null);
        main.isEmulator(null);
        await(() -> reported(EmulatorDetector.EVENT_ERROR));
        assertTrue(reported(EmulatorDetector.EVENT_ERROR));
    }
}
