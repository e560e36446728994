// Stand-in for the module framework's module entry (g.base): a module's name, version and lifecycle, run once with its ModuleContext.
package g.base;

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle;

import gsdk.base.ModuleContext;

public class ModuleEntry {
    private final String name;
    private final String version;
    private final ModuleLifecycle lifecycle;
    private final ModuleContext context;
    private boolean initialized;

    /** lifecycle may be null for a module without one (e.g. "main"). */
    public ModuleEntry(String name, String version, ModuleLifecycle lifecycle, ModuleContext context) {
        this.name = name;
        this.version = version;
        this.lifecycle = lifecycle;
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /** Runs the lifecycle's onInit once. */
    public synchronized void init() {
        if (initialized) return;
        initialized = true;
        if (lifecycle != null) lifecycle.onInit(context);
    }

    public void load() {
        init();
    }
}
