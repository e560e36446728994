/*
 * Opens a ByteWebActivity before each test and drives bridge methods through call, checking the
 * JSON answer's code, msg and data: code 1 means the call was handled and 0 that it was refused or
 * invalid. Side effects are read back from Robolectric shadows: started intents, the clipboard,
 * the content resolver, the speech recognizer, and the last message sent to the page.
 */
package com.bytedance.ttgame.module.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.webview.ByteWebActivity;
import com.bytedance.ttgame.module.webview.WebPageTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import gsdk.wrapper.common_business.applog_global.TeaAgent;

/** Each bridge module's main method, called from a whitelisted page as the page calls it. */
public class BridgeMethodsTest extends WebPageTestBase {
    /**
     * Opened fresh in openPage before each test.
     */
    private ByteWebActivity page;

    @Before
    public void openPage() {
        page = open("https://game.example.com/index.html");
    }

    @Test
    public void appInfoAndLog() throws Exception {
        // appId, channel and deviceId match the test SDK's setup; sdkVersion only has to be
        // non-empty.
        JSONObject info = call(page, "getAppInfo", "{}").getJSONObject("data");
        assertEquals("1234", info.getString("appId"));
        assertEquals("test", info.getString("channel"));
        assertEquals(service(IMainInternalService.class).getDeviceId(), info.getString("deviceId"));
        assertFalse(info.getString("sdkVersion").isEmpty());

        assertEquals(1, call(page, "sendLogV3", "{\"event\":\"h5_click\",\"params\":{\"k\":\"v\"}}").getInt("code"));
        // Events are recorded asynchronously, and the recorded name only has to end with the given
        // event.
        await(() -> TeaAgent.events().stream().anyMatch(e -> e.name.endsWith("h5_click")));
        assertTrue(TeaAgent.events().stream().anyMatch(e -> e.name.endsWith("h5_click") && "v".equals(e.params.optString("k"))));
        JSONObject missing = call(page, "sendLogV3", "{}");
        assertEquals(0, missing.getInt("code"));
        assertEquals("event is required", missing.getString("msg"));
    }

    @Test
    public void pageViewCloseAndOpen() throws Exception {
        // A javascript: URL is refused with 0; the https URL starts another ByteWebActivity
        // carrying the URL in the byte_url extra.
        assertEquals(0, call(page, "open", "{\"url\":\"javascript:alert(1)\"}").getInt("code"));
        call(page, "open", "{\"url\":\"https://example.com/next\",\"title\":\"Next\"}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ByteWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/next", next.getStringExtra("byte_url"));
        // The new page is opened, then close finishes the original one.
        open(next);
        call(page, "close", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void deviceClipboardAndGpu() throws Exception {
        // Without content the call is refused; with it, the text becomes the first item of the
        // primary clip.
        assertEquals(0, call(page, "setClipboardData", "{}").getInt("code"));
        assertEquals(1, call(page, "setClipboardData", "{\"content\":\"copied\"}").getInt("code"));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(call(page, "getGpuInfo", "{}").getJSONObject("data").has("glEsVersion"));
    }

    @Test
    public void shareAndGalleryIntents() throws Exception {
        // share wraps an ACTION_SEND intent in a chooser, with text and url joined by one space.
        call(page, "share", "{\"text\":\"hello\",\"url\":\"https://example.com\"}");
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello https://example.com", send.getStringExtra(Intent.EXTRA_TEXT));

        // gallery is sent as a raw bridge message with a callback id, and it starts the picker for
        // a result rather than as a plain activity.
        BridgeService.INSTANCE.delegateMessage(page.getWebView(), "{\"func\":\"gallery\",\"__callback_id\":\"g\"}");
        assertEquals(Intent.ACTION_PICK, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void netDiagnoseResolvesLocalhost() throws Exception {
        JSONObject data = call(page, "resolveHostName", "{\"hostName\":\"localhost\"}").getJSONObject("data");
        assertTrue(data.getJSONArray("addresses").toString().contains("127.0.0.1"));
        // A non-numeric count makes pingMethod answer 0.
        assertEquals(0, call(page, "pingMethod", "{\"hostName\":\"localhost\",\"count\":\"x\"}").getInt("code"));
    }

    @Test
    public void saveImageFromServer() throws Exception {
        // The fake server answers the image path with a fixed body, and a stream is registered for
        // the external images URI ending in /1, so the saved bytes can be read back.
        server.route("/img.png", q -> "PNGDATA");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), saved);
        JSONObject answer = call(page, "saveImage", "{\"url\":\"" + server.url() + "/img.png\"}");
        assertEquals(answer.toString(), 1, answer.getInt("code"));
        assertEquals("PNGDATA", saved.toString());
    }

    @Test
    public void pageStateEventsOnPauseAndResume() throws Exception {
        // Subscribes the page; pausing sends an onPageStateChange event with invisible, and
        // resuming one with state visible.
        call(page, "onPageStateChange", "{}");
        pages.get(0).pause();
        assertTrue(last(page).contains("\"onPageStateChange\"") && last(page).contains("invisible"));
        pages.get(0).resume();
        assertTrue(last(page).contains("\"state\":\"visible\""));
    }

    @Test
    public void speechRecognition() throws Exception {
        // ASRStart before ASRInit answers 0; after init it answers 1, and the recognizer intent
        // carries the chosen language.
        assertEquals(0, call(page, "ASRStart", "{}").getInt("code"));
        call(page, "ASRInit", "{\"language\":\"en-US\"}");
        assertEquals(1, call(page, "ASRStart", "{}").getInt("code"));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("en-US", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("hello")));
        // Results fed through the shadow come back to the page as an ASRResult event with the
        // recognized text.
        shadowOf(recognizer).triggerOnResults(results);
        assertTrue(last(page).contains("\"ASRResult\"") && last(page).contains("hello"));
        assertEquals(1, call(page, "ASRStop", "{}").getInt("code"));
    }
}
