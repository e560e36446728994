// Stand-in for the settings user context (package g.wrapper.news_common.settings_manager_v2;): the current unique id and whether the user changed since the last settings request.
package g.wrapper.news_common.settings_manager_v2;

public final class SettingsUserContext {
    private static volatile String uniqueId = "";
    private static volatile boolean userChanged;

    private SettingsUserContext() {
    }

    public static void setUniqueId(String id) {
        uniqueId = id;
    }

    public static void setUserChanged(boolean changed) {
        userChanged = changed;
    }

    /** True once after a user change, so the next request is not held back. */
    static boolean takeUserChanged() {
        boolean changed = userChanged;
        userChanged = false;
        return changed;
    }
}
