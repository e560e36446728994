/*
 * Reports one upload's outcome, echoing its type, path, scene and params; onFail also carries the
 * error message.
 */
package com.bytedance.ttgame.module.fileupload.api;

import java.util.Map;

/** Outcome of IFileUploadService.uploadFileAtPath. */
public interface Callback {
    void onSuccess(String type, String path, String scene, Map<String, String> params);

    void onFail(String type, String path, String scene, Map<String, String> params, String errorMsg);
}
