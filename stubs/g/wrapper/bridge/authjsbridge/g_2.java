// Stand-in for the JS bridge library's registry (g.wrapper.bridge.authjsbridge): config, indexes, module instances and the security checker.
package g.wrapper.bridge.authjsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class g_2 {
    static volatile d config = d.a().a();
    static final Map<Class<?>, BridgeIndex> indexes = new ConcurrentHashMap<>();
    static final Map<Class<?>, Object> modules = new ConcurrentHashMap<>();
    static volatile Predicate<bp> checker;

    public static void b(d bridgeConfig) {
        config = bridgeConfig;
    }

    public static d a() {
        return config;
    }

    public static void addIndex(BridgeIndex index) {
        indexes.put(index.getClass(), index);
    }

    /** Registers the instance that answers the methods of its class. */
    public static void addModule(Object module) {
        modules.put(module.getClass(), module);
    }

    public static void setChecker(Predicate<bp> securityChecker) {
        checker = securityChecker;
    }
}
