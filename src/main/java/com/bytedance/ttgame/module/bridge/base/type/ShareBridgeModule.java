/*
 * Builds an ACTION_SEND intent from the page's params and opens it through the system chooser on
 * the page's activity.
 */
package com.bytedance.ttgame.module.bridge.base.type;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import g.wrapper.bridge.authjsbridge.BridgeContext;
import gsdk.main.PageViewBridge;

/** share: the system share sheet with params.text, params.url or params.image (a content or file URI). */
public class ShareBridgeModule {

    public Object share(BridgeContext context, JSONObject params) {
        // optString returns "" for missing keys, so absent fields count as empty.
        String text = params.optString("text"), url = params.optString("url"), image = params.optString("image");
        if (text.isEmpty() && url.isEmpty() && image.isEmpty()) {
            throw new IllegalArgumentException("text, url or image is required");
        }
        Activity activity = PageViewBridge.activity(context);
        Intent send = new Intent(Intent.ACTION_SEND);
        // Trimmed so a lone text or URL has no stray space, e.g. text "hi" and url "" give "hi".
        String body = (text + " " + url).trim();
        if (!image.isEmpty()) {
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(image)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        if (!body.isEmpty()) {
            send.putExtra(Intent.EXTRA_TEXT, body);
        }
        String title = params.optString("title");
        if (!title.isEmpty()) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // The chooser title may be "" when params has none.
        activity.startActivity(Intent.createChooser(send, title));
        return new JSONObject();
    }
}
