package com.bytedance.ttgame.module.loccom.model;

import com.google.gson.annotations.SerializedName;

/** The server's answer: a status code and message around the location. */
public class BaseResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    /**
     * Gson fills this from the data key; it is null when the body has none.
     */
    @SerializedName("data")
    public LocationBean locationBean;

    public LocationBean getLocationBean() {
        return locationBean;
    }
}
