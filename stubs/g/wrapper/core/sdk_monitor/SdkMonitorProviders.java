// Stand-in for the SDK monitor's provider interfaces (g.wrapper.core.sdk_monitor): SessionIdProvider gives the session id, HeaderProvider the extra headers.
package g.wrapper.core.sdk_monitor;

import java.util.Map;

public final class SdkMonitorProviders {
    private SdkMonitorProviders() {
    }

    public interface SessionIdProvider {
        String getSessionId();
    }

    public interface HeaderProvider {
        Map<String, String> getExtraHeaders();
    }
}
