// Stand-in for the named settings manager (g.wrapper.news_common.settings_manager_v2): NamedSettingsManager.getInstance(name) is one manager; it obtains
// each settings interface's generated $$Impl on its SettingsSpec storage, requests through its config's request service
// on a background thread, then hands the result to each $$Impl and to its listeners.
package g.wrapper.news_common.settings_manager_v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.news.common.settings.SettingsConfigProvider;

import gsdk.wrapper.news_common.service_manager.ServiceManager;
import gsdk.wrapper.news_common.settings_manager_v2.GlobalConfig;
import gsdk.wrapper.news_common.settings_manager_v2.LazyConfig;
import gsdk.wrapper.news_common.settings_manager_v2.LocalSettingsCache;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsConfig;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsResult;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsSpec;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsUpdateListener;
import gsdk.wrapper.news_common.settings_manager_v2.Storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class NamedSettingsManager {
    /** A request that is not immediate is skipped within this time of the last one, unless the user changed. */
    static final long MIN_INTERVAL_MS = 60_000;
    private static final Map<String, NamedSettingsManager> MANAGERS = new ConcurrentHashMap<>();

    private final String name;
    private final Map<Class<?>, Object> impls = new ConcurrentHashMap<>();
    private final Map<SettingsUpdateListener, Boolean> listeners = new LinkedHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "settings-manager");
        t.setDaemon(true);
        return t;
    });
    private volatile LazyConfig lazyConfig;
    private volatile Context implContext;
    private volatile long lastRequest;

    private NamedSettingsManager(String name) {
        this.name = name;
    }

    public static NamedSettingsManager getInstance(String name) {
        return MANAGERS.computeIfAbsent(name, NamedSettingsManager::new);
    }

    public void setLazyConfig(LazyConfig config) {
        lazyConfig = config;
    }

    /** The lazy config when one was given, else the one of the SettingsConfigProvider registered with ServiceManager. */
    private SettingsConfig config() {
        SettingsConfig config = null;
        if (lazyConfig != null) {
            config = lazyConfig.create();
        } else {
            SettingsConfigProvider provider = ServiceManager.getService(SettingsConfigProvider.class);
            if (provider != null) {
                config = provider.getConfig();
                if (config == null && provider.getLazyConfig() != null) {
                    config = provider.getLazyConfig().create();
                }
            }
        }
        if (config != null && config.context != null) {
            GlobalConfig.setContext(config.context);
            if (implContext != GlobalConfig.getContext()) { // a new application: its storage holds other values
                impls.clear();
                implContext = GlobalConfig.getContext();
            }
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T obtain(Class<T> clazz) {
        SettingsConfig config = config();
        Object impl = impls.get(clazz);
        if (impl == null) {
            if (config == null || config.context == null) {
                throw new IllegalStateException("settings manager '" + name + "' has no config");
            }
            SettingsSpec spec = clazz.getAnnotation(SettingsSpec.class);
            try {
                impl = Class.forName(clazz.getName() + "$$Impl").getConstructor(Storage.class)
                        .newInstance(new Storage(config.context, spec.storageKey()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            update(impl, null); // takes the local cache when the version changed or the cache is newer
            impls.put(clazz, impl);
        }
        return (T) impl;
    }

    public void registerListener(SettingsUpdateListener listener, boolean mainThread) {
        synchronized (listeners) {
            listeners.put(listener, mainThread);
        }
    }

    public void unregisterListener(SettingsUpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Requests the settings on the worker thread; a request that is not immediate may be held back (MIN_INTERVAL_MS). */
    public void updateSettings(boolean immediately) {
        long now = System.currentTimeMillis();
        if (!SettingsUserContext.takeUserChanged() && !immediately && now - lastRequest < MIN_INTERVAL_MS) {
            Timber.tag("SettingsManager").v("%s: settings requested %d ms ago, skipped", name, now - lastRequest);
            return;
        }
        lastRequest = now;
        worker.execute(this::request);
    }

    private void request() {
        SettingsConfig config = config();
        if (config == null || config.requestService == null) {
            Timber.tag("SettingsManager").w("%s: no config, no request", name);
            return;
        }
        RequestResponse response = config.requestService.request();
        if (response == null || response.settings == null) {
            Timber.tag("SettingsManager").w("%s: no settings came back", name);
            return;
        }
        SettingsResult result = response.settings;
        LocalSettingsCache.getInstance(config.context).putSettings(name, result);
        synchronized (this) {
            for (Object impl : impls.values()) {
                update(impl, result);
            }
        }
        Map<SettingsUpdateListener, Boolean> snapshot;
        synchronized (listeners) {
            snapshot = new LinkedHashMap<>(listeners);
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Map.Entry<SettingsUpdateListener, Boolean> e : snapshot.entrySet()) {
            if (e.getValue()) {
                main.post(() -> e.getKey().onSettingsUpdate(result));
            } else {
                e.getKey().onSettingsUpdate(result);
            }
        }
    }

    private static void update(Object impl, SettingsResult result) {
        try {
            impl.getClass().getMethod("updateSettings", SettingsResult.class).invoke(impl, result);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
