// Stand-in for the common monitor's params provider (g.wrapper.core.common_monitor): session key, uid and common headers.
package g.wrapper.core.common_monitor;

import java.util.Map;

public interface MonitorParamsProvider {
    String getSessionKey();

    long getUid();

    Map<String, String> getCommonHeaders();
}
