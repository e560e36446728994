/*
 * Runs the SDK end to end under Robolectric against a local stub server, with no assertions. The
 * stub's "app" settings are seeded first, then an SdkConfig whose serverUrl is the stub's URL is
 * passed to GameSdk.start. Both init callbacks store into the same volatile field, which runUntil
 * polls while advancing the main looper. The APP settings request is made only after the init
 * callback has set that field, and its answer arrives the same way. The recorded app log events
 * are then printed and the server is stopped.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService;

import gsdk.main.ConfigInfo;
import gsdk.main.GameSdk;
import gsdk.wrapper.common_business.applog_global.TeaAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import stubserver.StubSdkServer;

/** A host game under Robolectric: starts the stub SDK server and the SDK, and prints what it got. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Set by onSuccess and onFailed alike, so non-null means init finished either way; volatile so
     * a write from a callback thread is seen by the polling loop.
     */
    private volatile ConfigInfo result;
    private volatile JSONObject appSettings;

    @Test
    public void run() throws Exception {
        StubSdkServer server = StubSdkServer.start();
        // Seeded before GameSdk.start, so the value is already in place when the APP settings are
        // requested later.
        server.setSettings("app", new JSONObject().put("welcome", "hello from the stub server"));
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig config = new SdkConfig();
        config.appId = "1234";
        config.appName = "Example game";
        config.packageName = app.getPackageName();
        config.channel = "example";
        // Points every SDK request at the stub server instead of a real backend.
        config.serverUrl = server.url();
        GameSdk.start(app, config, new ICallback<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo info) {
                result = info;
            }

            @Override
            public void onFailed(ConfigInfo info) {
                result = info;
            }
        });
        // If no callback fires within runUntil's limit, result stays null and the next line throws
        // NullPointerException.
        runUntil(() -> result != null);
        System.out.println("init result: code=" + result.code + " did=" + result.name + " message=" + result.message);

        IGsdkSettingsService settings = ModuleManager.INSTANCE.getService(IGsdkSettingsService.class);
        // initAPPSettings returns the service itself, which is what lets requestAPPSettings be
        // chained on it.
        settings.initAPPSettings(new HashMap<>()).requestAPPSettings(s -> appSettings = s);
        runUntil(() -> appSettings != null);
        System.out.println("APP settings: " + appSettings);
        for (TeaAgent.Event event : TeaAgent.events()) {
            System.out.println("app log event: " + event);
        }
        server.stop();
    }

    /**
     * Polls up to 300 rounds; each sleeps 20 ms of real time and then runs 100 ms of main-looper
     * time. So it gives up after about 6 s real and 30 s simulated, and returns without error on
     * timeout.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
