package com.bytedance.ttgame.module.webview.api;

/** The answer of a showWebView URL check: 0 on success, -140001 (no URL) or -140002 (bad scheme). */
public class ErrorResponse {
    private final int code;
    private final String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
