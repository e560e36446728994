package com.bytedance.ttgame.module.bridge.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The server's answer: {code, message, data: {white_list: [domain, ...]}}. */
public class WhiteListInfo {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        /**
         * Gson maps the key white_list; the field is null when the key is missing.
         */
        @SerializedName("white_list")
        public List<String> whiteList;
    }
}
