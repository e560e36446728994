package gsdk.main;

import com.bytedance.sdk.bridge.BridgeIndex_entry;

import g.wrapper.bridge.authjsbridge.g_2;

/** Registers the bridge index and the security checker of protected methods. */
public final class BridgeInitializer {
    private static final BridgeInitializer INSTANCE = new BridgeInitializer();

    public static BridgeInitializer getInstance() {
        return INSTANCE;
    }

    public void init() {
        g_2.addIndex(new BridgeIndex_entry());
        g_2.setChecker(WebViewSecurityChecker.INSTANCE::isSafeIdentification);
    }
}
