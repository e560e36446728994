package gsdk.main;

import org.json.JSONObject;

import g.wrapper.bridge.authjsbridge.BridgeContext;

/** Decides whether a bridge call's page may use protected methods, and sends events to that page. */
public interface SecurityChecker {
    boolean isSafeIdentification(BridgeContext bridgeContext);

    <T> T getUrl(BridgeContext bridgeContext);

    boolean callBridge(BridgeContext bridgeContext, String event, JSONObject params);
}
