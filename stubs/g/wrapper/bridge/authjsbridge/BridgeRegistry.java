// Stand-in for the JS bridge library's registry (g.wrapper.bridge.authjsbridge): config, indexes, module instances and the security checker.
package g.wrapper.bridge.authjsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class BridgeRegistry {
    static volatile BridgeConfig config = BridgeConfig.builder().build();
    static final Map<Class<?>, BridgeIndex> indexes = new ConcurrentHashMap<>();
    static final Map<Class<?>, Object> modules = new ConcurrentHashMap<>();
    static volatile Predicate<BridgeContext> checker;

    public static void setConfig(BridgeConfig bridgeConfig) {
        config = bridgeConfig;
    }

    public static BridgeConfig getConfig() {
        return config;
    }

    public static void addIndex(BridgeIndex index) {
        indexes.put(index.getClass(), index);
    }

    /** Registers the instance that answers the methods of its class. */
    public static void addModule(Object module) {
        modules.put(module.getClass(), module);
    }

    public static void setChecker(Predicate<BridgeContext> securityChecker) {
        checker = securityChecker;
    }
}
