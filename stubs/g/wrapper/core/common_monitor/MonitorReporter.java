// Stand-in for the common monitor's file reporter (g.wrapper.core.common_monitor): uploads a folder's files of a time range through the FileUploader stand-in.
package g.wrapper.core.common_monitor;

import gsdk.wrapper.core.common_monitor.FileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MonitorReporter {
    private MonitorReporter() {
    }

    /** Uploads the files of dirPath last changed between startSec and endSec (seconds), after callback.waitForUpload(). */
    public static void upload(String dirPath, long startSec, long endSec, String type, MonitorCallback callback, FileUploader.UploadListener listener) {
        if (callback != null) {
            callback.waitForUpload();
        }
        List<String> paths = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File f : files) {
                long t = f.lastModified() / 1000;
                if (f.isFile() && t >= startSec && t <= endSec) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        FileUploader.store(type, paths, listener);
    }
}
