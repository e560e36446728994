/*
 * Starts the SDK in a fixed order: core data from the config, then each service registered under
 * its interface in ModuleManager, then environment, SDK, logging, configuration-change and network
 * setup, then the module entries. Each named module is registered and initialised at once, while
 * the main entry is only registered. Device registration and InitManager both get one wrapper
 * callback; on success it reports the location and uploads optional module data before telling the
 * caller.
 */
package gsdk.main;

import android.app.Application;

import com.bytedance.ttgame.channel.OptionalModuleHelper;
import com.bytedance.ttgame.channel.utils.DebugSdkUtils;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.GameSdkConfigService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.MainInternalService;
import com.bytedance.ttgame.main.internal.init.SdkCoreData;
import com.bytedance.ttgame.main.internal.log.ReleaseTree;
import com.bytedance.ttgame.main.internal.net.NetService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.main.internal.sdkmonitor.SdkMonitorLogService;
import com.bytedance.ttgame.main.internal.settings.GsdkSettingsService;
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService;
import com.bytedance.ttgame.main.module.log.api.ILogService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.abtest.impl.ABTestService;
import com.bytedance.ttgame.module.cloud.api.CloudService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.DatabaseService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.fileupload.api.IFileUploadService;
import com.bytedance.ttgame.module.fileupload.impl.FileUploadService;
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;
import com.bytedance.ttgame.module.godzilla.impl.GodzillaService;
import com.bytedance.ttgame.module.loccom.impl.LocationCommon;
import com.bytedance.ttgame.module.log.impl.LogService;
import com.bytedance.ttgame.module.monitor.api.IMonitorService;
import com.bytedance.ttgame.module.monitor.impl.MonitorService;
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;
import com.bytedance.ttgame.module.netdiagnose.impl.NetDiagnoseService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.secure.impl.SecureService;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import java.util.HashMap;

import g.base.ModuleEntry;
import gsdk.base.ModuleContext;
import timber.log.Timber;

/**
 * The start: a game calls {@link #start} once from its Application. It registers the services and
 * modules, runs their init and the SDK's init; the callback hears the init result.
 */
public final class GameSdk {
    /**
     * The version string given to every ModuleEntry created here.
     */
    public static final String SDK_VERSION = "1.0.0";

    private GameSdk() {
    }

    public static void start(final Application app, SdkConfig config, final ICallback<ConfigInfo> callback) {
        SdkCoreData.getInstance().init(app, config, new HashMap<>());
        ModuleManager m = ModuleManager.INSTANCE;
        // Every service is registered before any initializer runs, so lookups through
        // ModuleManager during the steps below can find them.
        m.registerService(IMainInternalService.class, new MainInternalService());
        m.registerService(IGameSdkConfigService.class, new GameSdkConfigService());
        m.registerService(ISdkMonitorLogService.class, new SdkMonitorLogService());
        m.registerService(IGsdkSettingsService.class, new GsdkSettingsService());
        m.registerService(INetService.class, new NetService());
        m.registerService(IABTestService.class, new ABTestService());
        m.registerService(IWebViewService.class, new WebViewService());
        m.registerService(ISecureService.class, new SecureService());
        m.registerService(IGodzillaService.class, new GodzillaService());
        m.registerService(IDatabaseService.class, new DatabaseService());
        m.registerService(IFileUploadService.class, new FileUploadService());
        m.registerService(IMonitorService.class, new MonitorService());
        m.registerService(ILogService.class, new LogService());
        m.registerService(INetDiagnoseService.class, new NetDiagnoseService());
        m.registerService(ICloudService.class, new CloudService());

        DebugSdkUtils.setEnvironment(config, app);
        SdkInitializer.INSTANCE.initSdk(app);
        // Until this tree is planted, Timber has no tree, so log calls made in the steps above are
        // dropped.
        Timber.plant(new ReleaseTree());
        // Registered on the application, so the listener lasts as long as the app.
        app.registerComponentCallbacks(new ConfigChangeListener(app));
        NetworkInitializer.INSTANCE.initNetwork(app);

        // One ModuleContext, holding the app and the config, is shared by every module entry.
        ModuleContext context = new ModuleContext(app, config);
        // The main entry has a null lifecycle, and unlike the others init is not called on it.
        m.registerModule(new ModuleEntry("main", SDK_VERSION, null, context));
        // Modules start in this order, and each init call returns before the next module is
        // registered.
        module(m, "abtest", new com.bytedance.ttgame.module.abtest.Lifecycle(), context);
        module(m, "fileupload", new com.bytedance.ttgame.module.fileupload.Lifecycle(), context);
        module(m, "godzilla", new com.bytedance.ttgame.module.godzilla.Lifecycle(), context);
        module(m, "loccom", new com.bytedance.ttgame.module.loccom.Lifecycle(), context);
        module(m, "monitor", new com.bytedance.ttgame.module.monitor.Lifecycle(), context);
        module(m, "netdiagnose", new com.bytedance.ttgame.module.netdiagnose.Lifecycle(), context);
        module(m, "secure", new com.bytedance.ttgame.module.secure.Lifecycle(), context);
        module(m, "webview", new com.bytedance.ttgame.module.webview.Lifecycle(), context);

        // Wraps the caller's callback, which may be null; in that case only the SDK's own success
        // steps run.
        ICallback<ConfigInfo> started = new ICallback<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo result) {
                // On success, the location report and the optional-module upload run before the
                // caller hears the result.
                LocationCommon.reportLocation(app);
                new OptionalModuleHelper(app).uploadOptionalModuleData(new MainConfig.Config());
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onFailed(ConfigInfo result) {
                // Failure skips those steps and only forwards the result.
                if (callback != null) callback.onFailed(result);
            }
        };
        // The same wrapper goes to device registration and to InitManager, so its methods can be
        // reached from either path.
        SdkInitializer.INSTANCE.startDeviceRegister(app, started);
        InitManager.Companion.initialize(config, started, false);
    }

    /**
     * Registers the entry before calling init, so the module is already known to ModuleManager
     * while it initialises.
     */
    private static void module(ModuleManager m, String name, ModuleLifecycle lifecycle, ModuleContext context) {
        ModuleEntry entry = new ModuleEntry(name, SDK_VERSION, lifecycle, context);
        m.registerModule(entry);
        entry.init();
    }
}
