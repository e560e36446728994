package com.bytedance.ttgame.module.loccom.api.model;

/** Failure codes of the location lookup. */
public final class ResponseCode {
    /** The IP service or the location API was not available. */
    public static final int GET_IP_ERROR = -1001;
    /** The request failed or the server's answer was unusable. */
    public static final int NET_ERROR = -1002;

    /**
     * Constants only; the private constructor prevents instances.
     */
    private ResponseCode() {
    }
}
