// Stand-in for the SDK monitor's provider interfaces (g.wrapper.core.sdk_monitor): b gives the session id, c the extra headers.
package g.wrapper.core.sdk_monitor;

import java.util.Map;

public final class as {
    private as() {
    }

    public interface b {
        String a();
    }

    public interface c {
        Map<String, String> b();
    }
}
