// Stand-in for the monitor's file uploader (gsdk.wrapper.core.common_monitor): the "server" copies the files into an upload folder and reports to the listener.
package gsdk.wrapper.core.common_monitor;

import g.wrapper.core.common_monitor.CommonMonitorManager;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class FileUploader {
    /** Folder the stand-in server stores uploads in: this setter, else system property gsdk.upload.dir, else <app cache>/gsdk_upload. */
    private static File uploadDir;
    private boolean i18n;

    public interface UploadListener {
        void onSuccess();

        void onFail(String errorMsg);
    }

    public static void setUploadDir(File dir) {
        uploadDir = dir;
    }

    public static File getUploadDir() {
        if (uploadDir != null) {
            return uploadDir;
        }
        String prop = System.getProperty("gsdk.upload.dir");
        return prop != null ? new File(prop) : new File(CommonMonitorManager.getInstance().context.getCacheDir(), "gsdk_upload");
    }

    /** Region of the upload host; the stand-in server is the same for both. */
    public void setI18n(boolean i18n) {
        this.i18n = i18n;
    }

    public void upload(String appId, String did, String type, List<String> paths, String scene, JSONObject params, UploadListener listener) {
        store(type, paths, listener);
    }

    /** Copies every file into <upload folder>/<type>/; fails on the first missing file or an empty list. */
    public static void store(String type, List<String> paths, UploadListener listener) {
        String error = paths.isEmpty() ? "no file to upload" : null;
        File dir = new File(getUploadDir(), type);
        for (String path : paths) {
            File src = new File(path);
            if (!src.isFile()) {
                error = "file not found: " + path;
                break;
            }
            try {
                dir.mkdirs();
                Files.copy(src.toPath(), new File(dir, src.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                error = e.toString();
            }
        }
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onSuccess();
        } else {
            listener.onFail(error);
        }
    }
}
