// Stand-in for the JS bridge library's generated index contract (g.wrapper.bridge.authjsbridge): bridge names to module classes and methods.
package g.wrapper.bridge.authjsbridge;

import java.util.Map;

public interface BridgeIndex {
    void putSubscriberInfoMap(Class<?> moduleClass);

    void getSubscriberInfoMap(Map<Class<?>, BridgeMethodMap> map, String bridgeName);

    void getSubscriberClassMap(Map<String, Class<?>> map);
}
