/*
 * Bridges speech recognition and audio playback for a page. init creates the recognizer and
 * remembers the bridge context and language. start and stop require it, throwing
 * IllegalStateException otherwise. Listener callbacks funnel through send, which posts an event to
 * the page only while asrContext is set. unInit destroys the recognizer and clears that context,
 * so later events are dropped. Playback keeps its own MediaPlayer, independent of the recognizer.
 */
package com.bytedance.ttgame.module.bridge.base.type;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import g.wrapper.bridge.authjsbridge.BridgeContext;
import gsdk.main.WebViewSecurityChecker;

/**
 * ASRInit/ASRStart/ASRStop/ASRUnInit through android.speech.SpeechRecognizer, whose results reach the
 * page as the events ASRResult ({text, final}) and ASRError ({code}); StartPlayAudio/StopPlayAudio play a URL.
 */
public class SpeechRecognitionBridgeModule {
    private SpeechRecognizer recognizer;
    private BridgeContext asrContext;
    private String language;
    private MediaPlayer player;

    /** params: {language} (optional, e.g. en-US). */
    public Object init(BridgeContext context, JSONObject params) {
        // Destroys any earlier recognizer, so repeated init calls leave only one alive.
        unInit();
        asrContext = context;
        // "" when absent; start then leaves the recognizer's default language.
        language = params.optString("language");
        recognizer = SpeechRecognizer.createSpeechRecognizer(context.getActivity());
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override public void onReadyForSpeech(Bundle p) { }
            @Override public void onBeginningOfSpeech() { }
            @Override public void onRmsChanged(float rms) { }
            @Override public void onBufferReceived(byte[] buffer) { }
            @Override public void onEndOfSpeech() { }
            @Override public void onEvent(int type, Bundle p) { }

            @Override
            public void onError(int error) {
                send("ASRError", "code", error);
            }

            @Override
            public void onResults(Bundle results) {
                // Full results are sent with final true, partial ones with final false.
                sendText(results, true);
            }

            @Override
            public void onPartialResults(Bundle partial) {
                sendText(partial, false);
            }
        });
        return new JSONObject();
    }

    private void sendText(Bundle results, boolean isFinal) {
        // Only the first, top hypothesis is sent; a null or empty list sends "".
        List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        send("ASRResult", "text", texts == null || texts.isEmpty() ? "" : texts.get(0), "final", isFinal);
    }

    /**
     * keyValues alternate key and value and must have an even count, e.g. ("text", "hi", "final",
     * true) gives {"text":"hi","final":true}.
     */
    private void send(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // Turns org.json's checked exception into an unchecked one, since listener callbacks
            // cannot throw it.
            throw new IllegalStateException(e);
        }
        // Null after unInit, so events arriving then are dropped instead of sent.
        if (asrContext != null) {
            WebViewSecurityChecker.INSTANCE.callBridge(asrContext, event, params);
        }
    }

    private SpeechRecognizer recognizer() {
        if (recognizer == null) {
            throw new IllegalStateException("call ASRInit first");
        }
        return recognizer;
    }

    public void start() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        if (language != null && !language.isEmpty()) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        }
        recognizer().startListening(intent);
    }

    public void stop() {
        recognizer().stopListening();
    }

    public void unInit() {
        if (recognizer != null) {
            recognizer.destroy();
        }
        // Cleared even when no recognizer existed; language is kept until the next init overwrites
        // it.
        recognizer = null;
        asrContext = null;
    }

    /** params: {url}: plays it, replacing what plays. */
    public void playVoice(JSONObject params) throws IOException {
        String url = params.optString("url");
        if (url.isEmpty()) {
            throw new IllegalArgumentException("url is required");
        }
        // Releases any player already running, so only one plays at a time.
        stopVoice();
        player = new MediaPlayer();
        // setDataSource can throw IOException, which propagates to the caller.
        player.setDataSource(url);
        // prepareAsync returns at once; playback starts only when preparation completes.
        player.setOnPreparedListener(MediaPlayer::start);
        player.prepareAsync();
    }

    public void stopVoice() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
