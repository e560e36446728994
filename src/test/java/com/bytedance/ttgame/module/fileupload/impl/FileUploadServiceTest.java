/*
 * Uploads a cache file through IFileUploadService and records the outcome as a string in the
 * callback. A null type and empty scene fall back to gameLogFile and gameLog, and the file's bytes
 * land in the uploader's directory under the type. A missing file fails with a message naming it.
 */
package com.bytedance.ttgame.module.fileupload.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.module.fileupload.api.Callback;
import com.bytedance.ttgame.module.fileupload.api.IFileUploadService;

import gsdk.main.SdkTestBase;
import gsdk.wrapper.core.common_monitor.FileUploader;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FileUploadServiceTest extends SdkTestBase {
    /**
     * Read right after each upload call, so the callback has run before uploadFileAtPath returns
     * here.
     */
    private String outcome;

    private final Callback callback = new Callback() {
        @Override
        public void onSuccess(String type, String path, String scene, Map<String, String> params) {
            // params is printed with Map.toString, so a one-entry HashMap shows as {k=v}.
            outcome = "ok " + type + " " + scene + " " + params;
        }

        @Override
        public void onFail(String type, String path, String scene, Map<String, String> params, String errorMsg) {
            outcome = "fail " + type + " " + scene + " " + errorMsg;
        }
    };

    @Test
    public void uploadsAnExistingFileAndFailsAMissingOne() throws Exception {
        awaitInit();
        File f = new File(app.getCacheDir(), "game.log");
        Files.write(f.toPath(), "line".getBytes());
        Map<String, String> params = new HashMap<>();
        params.put("k", "v");
        IFileUploadService upload = service(IFileUploadService.class);

        upload.uploadFileAtPath(null, "", params, f.getPath(), callback);
        assertEquals("ok gameLogFile gameLog {k=v}", outcome);
        assertEquals("line", new String(Files.readAllBytes(new File(FileUploader.getUploadDir(), "gameLogFile/game.log").toPath())));

        // A path that does not exist ends in onFail, with the caller's type and scene and a
        // message starting "file not found: ".
        upload.uploadFileAtPath("crash", "exit", params, f.getPath() + ".gone", callback);
        assertTrue(outcome, outcome.startsWith("fail crash exit file not found: "));
    }
}
