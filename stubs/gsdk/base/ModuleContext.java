// Stand-in for the module framework's module context (gsdk.base; g.base callers use this one): the Application and the SdkConfig a module starts with.
package gsdk.base;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

public class ModuleContext {
    private final Application application;
    private final SdkConfig config;

    public ModuleContext(Application application, SdkConfig config) {
        this.application = application;
        this.config = config;
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public SdkConfig getConfig() {
        return config;
    }
}
