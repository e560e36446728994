/*
 * Tests the web view service and page: URL checks and the launch intent, the exit callback after
 * the last page closes, fetching, storing and matching the domain whitelist, bridge access by
 * domain, the user agent suffix, and the SSL error dialog. Pages use the base class's example.com
 * whitelist. host() lazily builds one game activity that every launch in a test starts from, so
 * the started intents can be read back in order.
 */
package com.bytedance.ttgame.module.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.webview.api.ErrorResponse;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import gsdk.base.PersistentStore;
import gsdk.main.DomainUtil;

public class WebViewTest extends WebPageTestBase {
    private Activity host;

    /** The game's activity that shows the pages. */
    private Activity host() {
        // Built on first use within a test and reused, so every launch lands on the same activity
        // and getNextStartedActivity finds it.
        if (host == null) host = Robolectric.buildActivity(Activity.class).setup().get();
        return host;
    }

    @Test
    public void urlChecksAndStart() {
        IWebViewService web = service(IWebViewService.class);
        List<Integer> codes = new ArrayList<>();
        // null and blank give -140001; a non-http scheme and a URL with no host give -140002; none
        // of them starts an activity.
        for (String url : new String[]{null, "  ", "ftp://example.com", "https://"}) {
            web.showWebView(host(), "T", url, (ErrorResponse r) -> codes.add(r.getCode()));
        }
        assertEquals(List.of(-140001, -140001, -140002, -140002), codes);
        assertNull(shadowOf(host()).getNextStartedActivity());

        web.showWebView(host(), "Title", "https://example.com/p", (ErrorResponse r) -> codes.add(r.getCode()));
        // A successful launch calls back with code 0, the fifth entry in codes.
        assertEquals(0, (int) codes.get(4));
        Intent started = shadowOf(host()).getNextStartedActivity();
        assertEquals(ByteWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/p", started.getStringExtra("byte_url"));
        // The recorded intent is only captured, so the test builds the page from it by hand.
        ByteWebActivity page = open(started).get();
        assertEquals("Title", page.getTitle().toString());
        assertEquals("https://example.com/p", view(page).getUrl());
    }

    @Test
    public void exitCallbackOnlyAfterLastPage() {
        IWebViewService web = service(IWebViewService.class);
        int[] exits = new int[1];
        web.showWebViewWithCallback(host(), "A", "https://example.com/a", null, () -> exits[0]++);
        web.showWebViewWithCallback(host(), "B", "https://example.com/b", null, () -> exits[0]++);
        var a = open(shadowOf(host()).getNextStartedActivity());
        var b = open(shadowOf(host()).getNextStartedActivity());
        // Destroying B leaves A open, so the exit callback must not run yet; destroying A, the
        // last page, runs it once.
        b.pause().stop().destroy();
        assertEquals(0, exits[0]);
        a.pause().stop().destroy();
        assertEquals(1, exits[0]);
    }

    @Test
    public void whiteListIsFetchedCachedAndChecked() {
        assertEquals(List.of("example.com"), DomainUtil.sWhiteList);
        // Only the path prefix of the whitelist request is checked; its query string is not.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/gsdk/web/whitelist?")));
        // The list is stored just after it is set: wait for it.
        await(() -> String.valueOf(PersistentStore.load("bridge_white_list", app)).contains("example.com"));
        // The checks below run with the in-memory list cleared, after the stored copy is in place.
        DomainUtil.sWhiteList = null;
        assertTrue(BridgeService.INSTANCE.hasWhiteList());
        // Subdomains of a listed domain match. A listed name used as a prefix
        // (example.com.evil.org) does not match, nor does a longer name ending in it without a dot
        // (notexample.com). A file URL is refused even on the listed host.
        assertTrue(BridgeService.INSTANCE.isSafeDomain("https://game.example.com/x"));
        assertTrue(DomainUtil.isSafeUrl("https://example.com"));
        assertFalse(DomainUtil.isSafeUrl("file://example.com/x"));
        assertFalse(BridgeService.INSTANCE.isSafeDomain("https://example.com.evil.org/"));
        assertFalse(BridgeService.INSTANCE.isSafeDomain("https://notexample.com/"));
    }

    @Test
    public void protectedMethodOnlyOnWhitelistedPage() throws Exception {
        ByteWebActivity safe = open("https://game.example.com/");
        // Code 1 means success, and the page title changes.
        assertEquals(1, call(safe, "setTitle", "{\"title\":\"Hi\"}").getInt("code"));
        assertEquals("Hi", safe.getTitle().toString());

        ByteWebActivity other = open("https://other.org/");
        JSONObject refused = call(other, "setTitle", "{\"title\":\"Hi\"}");
        // -1 refuses the protected setTitle on an unlisted page, which keeps the title T from the
        // intent; getAppInfo still answers 1 there, and an unknown method answers -2.
        assertEquals(-1, refused.getInt("code"));
        assertEquals("T", other.getTitle().toString());
        assertEquals(1, call(other, "getAppInfo", "{}").getInt("code"));
        assertEquals(-2, call(other, "noSuchMethod", "{}").getInt("code"));
    }

    @Test
    public void userAgentEndsWithSdkVersion() {
        String ua = view(open("https://example.com/")).getSettings().getUserAgentString();
        // The whole user agent is the assertion message, so a failure shows it.
        assertTrue(ua, ua.endsWith(" BDGameSDK/" + service(IGameSdkConfigService.class).getGlobalSdkVersion()));
    }

    @Test
    public void sslErrorDialogNeverProceeds() {
        WebView page = view(open("https://example.com/"));
        List<String> calls = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                calls.add("proceed");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        };
        // The error argument is null here, so the dialog path must work without it.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Even the positive button ends in cancel, so proceed is never called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), calls);
    }
}
