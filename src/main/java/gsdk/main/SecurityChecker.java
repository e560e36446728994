package gsdk.main;

import org.json.JSONObject;

import g.wrapper.bridge.authjsbridge.bp;

/** Decides whether a bridge call's page may use protected methods, and sends events to that page. */
public interface SecurityChecker {
    boolean isSafeIdentification(bp bridgeContext);

    <T> T getUrl(bp bridgeContext);

    boolean callBridge(bp bridgeContext, String event, JSONObject params);
}
