package gsdk.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubSdkServer;
import timber.log.Timber;

/** Starts the stub SDK server and the SDK through its start, as a game does, before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected StubSdkServer server;
    protected Application app;
    protected SdkConfig config;
    /**
     * Volatile because the callbacks may run on a thread other than the test thread, which polls
     * these fields in awaitInit.
     */
    protected volatile ConfigInfo initSuccess;
    protected volatile ConfigInfo initFailure;

    @Before
    public void startSdk() {
        server = StubSdkServer.start();
        app = RuntimeEnvironment.getApplication();
        config = newConfig();
        // Runs after the server and the config exist, so a test can change either before the SDK
        // starts.
        prepare();
        start(config);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs before the start: a test sets the server's answers or the config here. */
    protected void prepare() {
    }

    protected SdkConfig newConfig() {
        SdkConfig c = new SdkConfig();
        c.appId = "1234";
        c.appName = "Game";
        c.packageName = app.getPackageName();
        c.channel = "test";
        c.serverUrl = server.url();
        // awaitInit advances the looper clock by up to 30 s (300 × 100 ms), which is more than
        // this 10 s timeout.
        c.gsdkInitTimeout = 10000;
        return c;
    }

    protected <T> T service(Class<T> api) {
        return ModuleManager.INSTANCE.getService(api);
    }

    /** A new start in this JVM: the init flags of the last test's start are cleared first. */
    protected void start(SdkConfig c) {
        // These singletons keep their state across tests in one JVM, so each start first sets them
        // back to uninitialized.
        SdkInitializer.INSTANCE.setInitialized(false);
        SdkInitializer.INSTANCE.setAppLogInitialized(false);
        SdkInitializer.INSTANCE.setInstallIdReady(false);
        InitManager.Companion.setInitializing(false);
        // Removes the Timber trees planted in earlier tests, so they don't pile up.
        Timber.uprootAll();
        GameSdk.start(app, c, new ICallback<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo result) {
                initSuccess = result;
            }

            @Override
            public void onFailed(ConfigInfo result) {
                initFailure = result;
            }
        });
    }

    /** Runs the main looper (and lets background threads work) until the init result arrives. */
    protected ConfigInfo awaitInit() {
        // Stops after 300 rounds, about 6 s of real sleep and 30 s of looper time.
        for (int i = 0; i < 300 && initSuccess == null && initFailure == null; i++) {
            idle(100);
        }
        // Null when neither callback came. If both came, success wins.
        return initSuccess != null ? initSuccess : initFailure;
    }

    /** Advances the main looper's clock by ms, after a short real wait for background threads. */
    protected static void idle(long ms) {
        try {
            // Robolectric's main looper runs only when idled, so this real wait lets worker
            // threads post their results first.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Keeps the interrupt status for the caller.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits (running the main looper) until the condition holds, at most about 15 s. */
    protected static void await(java.util.function.BooleanSupplier condition) {
        // 750 rounds give 15 s of looper time and 15 s of real sleep. On timeout it returns
        // quietly, so the caller must check the condition again.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            idle(20);
        }
    }
}
