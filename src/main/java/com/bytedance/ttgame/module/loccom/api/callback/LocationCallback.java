package com.bytedance.ttgame.module.loccom.api.callback;

/** Answer of an asynchronous location lookup; code is one of ResponseCode. */
public interface LocationCallback<T> {
    void onSuccess(T result);

    /**
     * message describes the failure; no result is passed on failure.
     */
    void onFailed(int code, String message);
}
