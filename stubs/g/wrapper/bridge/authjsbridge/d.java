// Stand-in for the JS bridge library's config (g.wrapper.bridge.authjsbridge): debug logging and whether protected methods need the security checker.
package g.wrapper.bridge.authjsbridge;

public class d {
    public final boolean debug;
    public final boolean authEnabled;

    private d(boolean debug, boolean authEnabled) {
        this.debug = debug;
        this.authEnabled = authEnabled;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private boolean debug;
        private boolean auth = true;

        /** Debug: log every dispatched call. */
        public Builder a(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Auth: protected methods run only on pages the checker finds safe. */
        public Builder b(boolean auth) {
            this.auth = auth;
            return this;
        }

        public d a() {
            return new d(debug, auth);
        }
    }
}
