// Stand-in for the JS bridge library's config (g.wrapper.bridge.authjsbridge): debug logging and whether protected methods need the security checker.
package g.wrapper.bridge.authjsbridge;

public class BridgeConfig {
    public final boolean debug;
    public final boolean authEnabled;

    private BridgeConfig(boolean debug, boolean authEnabled) {
        this.debug = debug;
        this.authEnabled = authEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean debug;
        private boolean auth = true;

        /** Debug: log every dispatched call. */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Auth: protected methods run only on pages the checker finds safe. */
        public Builder setAuthEnabled(boolean auth) {
            this.auth = auth;
            return this;
        }

        public BridgeConfig build() {
            return new BridgeConfig(debug, auth);
        }
    }
}
