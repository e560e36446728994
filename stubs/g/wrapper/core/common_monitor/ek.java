// Stand-in for the common monitor's params provider (g.wrapper.core.common_monitor): session key, uid and common headers.
package g.wrapper.core.common_monitor;

import java.util.Map;

public interface ek {
    String b();

    long c();

    Map<String, String> a();
}
