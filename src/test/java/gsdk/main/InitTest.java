/*
 * Tests the SDK start. A normal start yields code 0 with the server's device id and a mgame_launch
 * event. Blocked registration fails with -901002 on timeout, or -901003 when there is no network.
 * A second initialize while one runs is refused with -901004, and initialize without a callback
 * still ends. prepare reads the two flags, so a failure test sets them and then calls stopServer
 * and startSdk to rerun the start under them.
 */
package gsdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bytedance.ttgame.framework.module.callback.ICallback;

import gsdk.wrapper.common_business.applog_global.TeaAgent;
import gsdk.wrapper.common_business.device_register_global.DeviceRegisterDataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class InitTest extends SdkTestBase {
    /**
     * Read only in prepare, so it affects only a start made after it is set; unblock resets the
     * manager's static block after each test.
     */
    private boolean blockRegistration;
    private boolean networkDown;

    @Override
    protected void prepare() {
        DeviceRegisterDataManager.setRegistrationBlocked(blockRegistration);
        if (networkDown) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // A 4000 ms init timeout, the limit the -901002 test waits out.
        config.gsdkInitTimeout = 4000;
    }

    @After
    public void unblock() {
        DeviceRegisterDataManager.setRegistrationBlocked(false);
    }

    @Test
    public void initSucceedsWithTheDidAndSendsTheLaunchEvent() throws Exception {
        ConfigInfo result = awaitInit();
        assertEquals(0, result.code);
        assertFalse(result.name.isEmpty());
        // The init result's name is the device id the server assigned.
        assertEquals(TeaAgent.getServerDeviceId(), result.name);
        JSONObject launch = null;
        for (TeaAgent.Event e : TeaAgent.events()) {
            // If there are several launch events, the last one is kept.
            if (e.name.equals("mgame_launch")) launch = e.params;
        }
        assertNotNull(launch);
        // login_id is the fixed ____ at launch.
        assertEquals("____", launch.getString("login_id"));
        assertEquals("xuanwu_overseas", launch.getString("params_for_special"));
    }

    @Test
    public void noDidInTimeFailsWithTimeout() throws Exception {
        stopServer();
        blockRegistration = true;
        startSdk();
        assertEquals(-901002, awaitInit().code);
        // A failed start leaves initSuccess unset.
        assertNull(initSuccess);
    }

    @Test
    public void networkDownFailsWithNetworkCode() throws Exception {
        stopServer();
        blockRegistration = true;
        networkDown = true;
        startSdk();
        assertEquals(-901003, awaitInit().code);
    }

    @Test
    public void secondInitializeWhileOneRunsIsRefused() {
        final ConfigInfo[] second = new ConfigInfo[1];
        // Called while the base class's own start is still running; the refusal arrives
        // synchronously, so second[0] is already set by the next line.
        InitManager.Companion.initialize(config, new ICallback<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo result) {
            }

            @Override
            public void onFailed(ConfigInfo result) {
                second[0] = result;
            }
        }, false);
        assertEquals(-901004, second[0].code);
        // The refusal does not disturb the running start, which still succeeds.
        assertEquals(0, awaitInit().code);
    }

    @Test
    public void initializeWithoutCallbackStillEnds() {
        assertEquals(0, awaitInit().code);
        // A repeat call after init has ended, with a null callback, must clear the initializing
        // flag within the 100 ms idle.
        InitManager.Companion.initialize(config, null, false);
        idle(100);
        assertFalse(InitManager.Companion.getInitializing());
    }
}
