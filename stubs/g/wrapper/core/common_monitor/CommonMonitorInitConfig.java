// Stand-in for the common monitor's config and its builder (g.wrapper.core.common_monitor): keeps every value it is given.
package g.wrapper.core.common_monitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonMonitorInitConfig {
    /** Widgets and app values given through addPart(Object) / addAppValue(Object), in order. */
    public final List<Object> parts = new ArrayList<>();
    /** Flags e, g, j, l by their setter's last letter (setFlagE, setFlagG, setFlagJ, setFlagL). */
    public final Map<String, Boolean> flags = new HashMap<>();
    public String version;
    public String channel;
    public long delay;
    public JSONObject header;
    public MonitorParamsProvider paramsProvider;
    public List<String> settingsUrls;
    public List<String> collectUrls;
    public List<String> exceptionUrls;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final CommonMonitorInitConfig config = new CommonMonitorInitConfig();

        public Builder addPart(Object part) { config.parts.add(part); return this; }
        public Builder addAppValue(Object part) { config.parts.add(part); return this; }
        public Builder setDelay(long delay) { config.delay = delay; return this; }
        public Builder setHeader(JSONObject header) { config.header = header; return this; }
        public Builder setParamsProvider(MonitorParamsProvider provider) { config.paramsProvider = provider; return this; }
        public Builder setVersion(String version) { config.version = version; return this; }
        public Builder setChannel(String channel) { config.channel = channel; return this; }
        public Builder setFlagE(boolean on) { config.flags.put("e", on); return this; }
        public Builder setFlagG(boolean on) { config.flags.put("g", on); return this; }
        public Builder setFlagJ(boolean on) { config.flags.put("j", on); return this; }
        public Builder setFlagL(boolean on) { config.flags.put("l", on); return this; }
        public Builder setSettingsUrls(List<String> urls) { config.settingsUrls = urls; return this; }
        public Builder setCollectUrls(List<String> urls) { config.collectUrls = urls; return this; }
        public Builder setExceptionUrls(List<String> urls) { config.exceptionUrls = urls; return this; }

        public CommonMonitorInitConfig build() {
            return config;
        }
    }
}
