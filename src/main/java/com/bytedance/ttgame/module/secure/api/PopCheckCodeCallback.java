/*
 * Events of the check-code dialog opened by ISecureService.popCheckCode: ready, close, error and
 * result.
 */
package com.bytedance.ttgame.module.secure.api;

public interface PopCheckCodeCallback {
    void dialogOnClose(int reason);

    void dialogOnError(String error);

    void dialogOnReady();

    void dialogOnResult(boolean success, String errorOrToken);
}
