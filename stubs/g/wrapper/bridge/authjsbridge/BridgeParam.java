// Stand-in for the JS bridge library's parameter description (g.wrapper.bridge.authjsbridge): the context (kind 1) or a named key with its type and default.
package g.wrapper.bridge.authjsbridge;

public class BridgeParam {
    public static final int KIND_VALUE = 0, KIND_CONTEXT = 1;
    public static final String ALL_PARAMS = "__all_params__";
    public final int kind;
    public final Class<?> type;
    public final String name;
    public final Object defaultValue;
    public final boolean required;

    public BridgeParam(int kind) {
        this(kind, null, null, null, false);
    }

    public BridgeParam(int kind, Class<?> type, String name, Object defaultValue, boolean required) {
        this.kind = kind;
        this.type = type;
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
    }
}
