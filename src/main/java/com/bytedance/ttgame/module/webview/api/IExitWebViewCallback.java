package com.bytedance.ttgame.module.webview.api;

/** Told when the last open web page closes. */
public interface IExitWebViewCallback {
    void onExit();
}
