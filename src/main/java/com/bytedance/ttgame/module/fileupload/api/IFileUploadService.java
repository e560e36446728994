package com.bytedance.ttgame.module.fileupload.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

/** Uploads one file; type and scene fall back to the game-log defaults when blank. */
public interface IFileUploadService extends IModuleApi {
    /**
     * The callback gets type, path, scene and params back with the outcome.
     */
    void uploadFileAtPath(String type, String scene, Map<String, String> params, String path, Callback callback);
}
