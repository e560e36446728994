// Stand-in for the app log context holder (gsdk.base; g.base callers use this one): keeps the BaseAppLogContext the SDK sets.
package gsdk.base;

public class BaseAppLogContextHolder {
    private static final BaseAppLogContextHolder INSTANCE = new BaseAppLogContextHolder();
    private volatile BaseAppLogContext context;

    public static BaseAppLogContextHolder getInstance() {
        return INSTANCE;
    }

    public void setAppLogContext(BaseAppLogContext context) {
        this.context = context;
    }

    public BaseAppLogContext getAppLogContext() {
        return context;
    }

    public BaseAppLogContext getContext() {
        return context;
    }

    /** The context also answers for the app log agent (device id, install id, channel). */
    public BaseAppLogContext fetchTeaAgent() {
        return context;
    }
}
