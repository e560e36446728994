// Stand-in for the common monitor's config (g.wrapper.core.common_monitor): there is one once the common monitor has been given its config (CommonMonitorManager.getInstance().setConfig(CommonMonitorInitConfig)).
package g.wrapper.core.common_monitor;

public final class CommonMonitorConfig {
    private static final CommonMonitorConfig INSTANCE = new CommonMonitorConfig();

    private CommonMonitorConfig() {
    }

    public static CommonMonitorConfig getInstance() {
        return CommonMonitorManager.getInstance().config == null ? null : INSTANCE;
    }
}
