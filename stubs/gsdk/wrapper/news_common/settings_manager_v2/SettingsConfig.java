// Stand-in for the settings config (package gsdk.wrapper.news_common.settings_manager_v2;): context, request service and unique id of a settings manager.
package gsdk.wrapper.news_common.settings_manager_v2;

import android.content.Context;

import g.wrapper.news_common.settings_manager_v2.RequestService;

public class SettingsConfig {
    public final Context context;
    public final RequestService requestService;
    public final String uniqueId;

    private SettingsConfig(Builder b) {
        context = b.context;
        requestService = b.requestService;
        uniqueId = b.uniqueId;
    }

    public static class Builder {
        private Context context;
        private RequestService requestService;
        private String uniqueId;

        public Builder context(Context c) {
            context = c;
            return this;
        }

        public Builder requestService(RequestService service) {
            requestService = service;
            return this;
        }

        public Builder uniqueId(String id) {
            uniqueId = id;
            return this;
        }

        public SettingsConfig build() {
            return new SettingsConfig(this);
        }
    }
}
