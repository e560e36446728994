// Stand-in for the JS bridge library's per-module method table (g.wrapper.bridge.authjsbridge).
package g.wrapper.bridge.authjsbridge;

import java.util.HashMap;
import java.util.Map;

public class BridgeMethodMap {
    private final Map<String, BridgeMethod> methods = new HashMap<>();

    public void addMethod(String bridgeName, BridgeMethod method) {
        methods.put(bridgeName, method);
    }

    public BridgeMethod get(String bridgeName) {
        return methods.get(bridgeName);
    }
}
