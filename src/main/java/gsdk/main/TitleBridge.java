/*
 * setTitle rejects a null or empty title, then sets the title on the page's activity, which fails
 * when there is none.
 */
package gsdk.main;

import org.json.JSONObject;

import g.wrapper.bridge.authjsbridge.BridgeContext;

/** setTitle: the page's activity shows the title. */
public class TitleBridge {

    public Object setTitle(BridgeContext context, String title) {
        if (title == null || title.isEmpty()) {
            throw new IllegalArgumentException("title is required");
        }
        PageViewBridge.activity(context).setTitle(title);
        return new JSONObject();
    }
}
