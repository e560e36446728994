// Stand-in for the app log config builder (gsdk.wrapper.common_business.applog_global): what TeaAgent.init starts with.
package gsdk.wrapper.common_business.applog_global;

import android.content.Context;

import g.wrapper.common_business.device_register_global.AppInfoProvider;

public class TeaConfigBuilder {
    final Context context;
    final boolean mainProcess;
    final UrlConfig urlConfig;
    final AppInfoProvider info;
    AppLogCore.ConfigCallback configCallback;
    String appId;
    boolean reportEnabled;

    private TeaConfigBuilder(Context context, boolean mainProcess, UrlConfig urlConfig, AppInfoProvider info) {
        this.context = context;
        this.mainProcess = mainProcess;
        this.urlConfig = urlConfig;
        this.info = info;
    }

    public static TeaConfigBuilder create(Context context, boolean mainProcess, UrlConfig urlConfig, AppInfoProvider info) {
        return new TeaConfigBuilder(context, mainProcess, urlConfig, info);
    }

    public TeaConfigBuilder setConfigCallback(AppLogCore.ConfigCallback callback) {
        configCallback = callback;
        return this;
    }

    public TeaConfigBuilder setAppID(String appId) {
        this.appId = appId;
        return this;
    }

    public TeaConfigBuilder setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
        return this;
    }

    public TeaConfigBuilder build() {
        return this;
    }

    public AppInfoProvider getInfo() {
        return info;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }
}
