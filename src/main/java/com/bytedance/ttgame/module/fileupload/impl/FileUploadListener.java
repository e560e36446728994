/*
 * Adapts FileUploader's listener, whose success has no arguments and whose failure has only a
 * message, to Callback. It keeps the request's type, path, scene and params from construction and
 * passes them to whichever outcome fires.
 */
package com.bytedance.ttgame.module.fileupload.impl;

import com.bytedance.ttgame.module.fileupload.api.Callback;

import java.util.Map;

import gsdk.wrapper.core.common_monitor.FileUploader;

/** Hands the uploader's outcome for one file to the caller's Callback. */
public class FileUploadListener implements FileUploader.UploadListener {
    private final String type;
    private final String path;
    private final String scene;
    /**
     * Keeps the caller's map itself, so later changes the caller makes to it show up in the
     * callback.
     */
    private final Map<String, String> params;
    /**
     * Called with no null check on either outcome, so it must not be null.
     */
    private final Callback callback;

    public FileUploadListener(String type, String path, String scene, Map<String, String> params, Callback callback) {
        this.type = type;
        this.path = path;
        this.scene = scene;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.onSuccess(type, path, scene, params);
    }

    @Override
    public void onFail(String errorMsg) {
        callback.onFail(type, path, scene, params, errorMsg);
    }
}
