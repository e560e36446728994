/*
 * Base for web page tests. prepare() clears the cached domain whitelist and has the test server
 * offer example.com, and awaitWhiteList waits for the start and for that list before each test.
 * Pages opened through open() are tracked and destroyed after the test if still alive. call()
 * sends a bridge message the way page script would, then reads the answer the bridge evaluates
 * back into the web view.
 */
package com.bytedance.ttgame.module.webview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bytedance.ttgame.module.bridge.base.BridgeService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import gsdk.main.DomainUtil;
import gsdk.main.SdkTestBase;

/** A started SDK whose server whitelists example.com, and pages that call the bridge as a page does. */
public abstract class WebPageTestBase extends SdkTestBase {
    protected final List<ActivityController<ByteWebActivity>> pages = new ArrayList<>();
    /**
     * Makes callback ids unique, so each answer can be told apart from earlier ones on the same
     * page.
     */
    private int calls;

    @Override
    protected void prepare() {
        // Cleared so the wait in awaitWhiteList sees the list from this test's server rather than
        // a leftover.
        DomainUtil.sWhiteList = null;
        server.setWhiteList("example.com");
    }

    @Before
    public void awaitWhiteList() {
        awaitInit();
        await(() -> DomainUtil.sWhiteList != null);
    }

    @After
    public void closePages() {
        for (ActivityController<ByteWebActivity> c : pages) {
            // Skips pages that the test has already destroyed itself.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    protected ActivityController<ByteWebActivity> open(Intent intent) {
        ActivityController<ByteWebActivity> c = Robolectric.buildActivity(ByteWebActivity.class, intent).setup();
        pages.add(c);
        return c;
    }

    protected ByteWebActivity open(String url) {
        return open(new Intent(app, ByteWebActivity.class).putExtra("byte_url", url).putExtra("byte_title", "T")).get();
    }

    /** Sends the call as the page's bridge message and returns the page's answer {code, msg, data}. */
    protected JSONObject call(ByteWebActivity page, String func, String params) throws Exception {
        // For example, the third call gets id cb3, and the wait below looks for it quoted as "cb3"
        // in the last evaluated script.
        String id = "cb" + ++calls;
        String msg = "{\"func\":\"" + func + "\",\"__callback_id\":\"" + id + "\",\"params\":" + params + "}";
        BridgeService.INSTANCE.delegateMessage(page.getWebView(), msg);
        await(() -> last(page).contains("\"" + id + "\""));
        // The answer script wraps the JSON in a call's parentheses; body() cuts that JSON out, and
        // its __params holds code, msg and data.
        return new JSONObject(body(last(page))).getJSONObject("__params");
    }

    protected static String last(ByteWebActivity page) {
        return String.valueOf(shadowOf(page.getWebView()).getLastEvaluatedJavascript());
    }

    protected static String body(String js) {
        // For a script like f({"a":1}) this returns {"a":1}, the text between the first ( and the
        // last ).
        return js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
    }

    protected static WebView view(ByteWebActivity page) {
        return page.getWebView();
    }
}
