package gsdk.main;

import android.app.Activity;

import org.json.JSONObject;

import g.wrapper.bridge.authjsbridge.BridgeContext;

/** setTitle: the page's activity shows the title. */
public class TitleBridge {

    public Object setTitle(BridgeContext context, String title) {
        Activity activity = context.getActivity();
        if (title == null || title.isEmpty()) {
            throw new IllegalArgumentException("title is required");
        }
        if (activity == null) {
            throw new IllegalStateException("no activity");
        }
        activity.setTitle(title);
        return new JSONObject();
    }
}
