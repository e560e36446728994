/*
 * Lazily holds one process-wide flag: whether TtNet was available when getInstance was first
 * called. The value never changes afterwards.
 */
package gsdk.main;

public class FeatureGate {

    private final boolean enabled;

    public static FeatureGate getInstance() {
        return Holder.INSTANCE;
    }

    private FeatureGate() {
        enabled = TtNetChecker.isTtNetAvailable();
    }

    boolean isEnabled() {
        return enabled;
    }

    static final class Holder {

        private static final FeatureGate INSTANCE = new FeatureGate();
    }
}
