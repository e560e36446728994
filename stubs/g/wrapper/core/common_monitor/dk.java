// Stand-in for the common monitor's config and its builder (g.wrapper.core.common_monitor): keeps every value it is given.
package g.wrapper.core.common_monitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dk {
    /** Widgets and app values given through a(Object) / b(Object), in order. */
    public final List<Object> parts = new ArrayList<>();
    /** Flags e, g, j, l by their setter's name. */
    public final Map<String, Boolean> flags = new HashMap<>();
    public String version;
    public String channel;
    public long delay;
    public JSONObject header;
    public ek paramsProvider;
    public List<String> settingsUrls;
    public List<String> collectUrls;
    public List<String> exceptionUrls;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final dk c = new dk();

        public Builder a(Object part) { c.parts.add(part); return this; }
        public Builder b(Object part) { c.parts.add(part); return this; }
        public Builder a(long delay) { c.delay = delay; return this; }
        public Builder a(JSONObject header) { c.header = header; return this; }
        public Builder a(ek provider) { c.paramsProvider = provider; return this; }
        public Builder c(String version) { c.version = version; return this; }
        public Builder d(String channel) { c.channel = channel; return this; }
        public Builder e(boolean on) { c.flags.put("e", on); return this; }
        public Builder g(boolean on) { c.flags.put("g", on); return this; }
        public Builder j(boolean on) { c.flags.put("j", on); return this; }
        public Builder l(boolean on) { c.flags.put("l", on); return this; }
        public Builder c(List<String> urls) { c.settingsUrls = urls; return this; }
        public Builder a(List<String> urls) { c.collectUrls = urls; return this; }
        public Builder b(List<String> urls) { c.exceptionUrls = urls; return this; }

        public dk a() {
            return c;
        }
    }
}
