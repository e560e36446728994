package gsdk.main;

import com.bytedance.sdk.bridge.BridgeIndex_entry;

import g.wrapper.bridge.authjsbridge.BridgeRegistry;

/** Registers the bridge index and the security checker of protected methods. */
public final class BridgeInitializer {
    private static final BridgeInitializer INSTANCE = new BridgeInitializer();

    public static BridgeInitializer getInstance() {
        return INSTANCE;
    }

    public void init() {
        BridgeRegistry.addIndex(new BridgeIndex_entry());
        // From here on every protected method call is judged by
        // WebViewSecurityChecker.isSafeIdentification.
        BridgeRegistry.setChecker(WebViewSecurityChecker.INSTANCE::isSafeIdentification);
    }
}
