// Stand-in for the JS bridge library's method record (g.wrapper.bridge.authjsbridge): a Java method under its bridge name, privilege and parameters.
package g.wrapper.bridge.authjsbridge;

import java.lang.reflect.Method;

public class BridgeMethod {
    public static final String PUBLIC = "public", PROTECTED = "protected";
    public final Method method;
    public final String name;
    public final String privilege;
    public final String syncType;
    public final BridgeParam[] params;

    public BridgeMethod(Method method, String name, String privilege, String syncType, BridgeParam[] params) {
        this.method = method;
        this.name = name;
        this.privilege = privilege;
        this.syncType = syncType;
        this.params = params;
    }
}
