// Stand-in for the ALog library (g.wrapper.common_business.alog): lines go to a ".hot" buffer file, flush moves them into "<prefix>_<startMillis>.alog" files of at most maxFileSize.
package g.wrapper.common_business.alog;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AlogWrapper {
    private static AlogConfig config;
    private static File current;
    private static boolean debug;

    private AlogWrapper() {
    }

    public static synchronized boolean init(AlogConfig c) {
        File dir = new File(c.getLogDirPath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        config = c;
        current = null;
        return true;
    }

    /** Debug also echoes each line to logcat. */
    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, "I", tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, "W", tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, "E", tag, msg);
    }

    private static synchronized void write(int priority, String level, String tag, String msg) {
        if (config == null) {
            return;
        }
        if (debug) {
            Log.println(priority, tag, msg);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        append(hotFile(), (time + " " + level + "/" + tag + " [" + Thread.currentThread().getName() + "] " + msg + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Moves the buffered lines into the current log file, starting a new one past maxFileSize. */
    public static synchronized void flush() {
        if (config == null) {
            return;
        }
        File hot = hotFile();
        try {
            if (!hot.exists() || hot.length() == 0) {
                return;
            }
            byte[] lines = Files.readAllBytes(hot.toPath());
            if (current == null || current.length() >= config.maxFileSize) {
                current = new File(config.getLogDirPath(), config.filePrefix + "_" + System.currentTimeMillis() + ".alog");
            }
            append(current, lines);
            new FileOutputStream(hot).close();
        } catch (IOException e) {
            Log.w("AlogWrapper", "flush failed", e);
        }
    }

    /** The log files holding lines written between startSec and endSec (seconds). */
    public static synchronized List<String> getLogFiles(long startSec, long endSec) {
        List<String> out = new ArrayList<>();
        File[] files = config == null ? null : new File(config.getLogDirPath()).listFiles();
        if (files == null) {
            return out;
        }
        for (File f : files) {
            String name = f.getName();
            if (!name.endsWith(".alog")) {
                continue;
            }
            long first = Long.parseLong(name.substring(name.lastIndexOf('_') + 1, name.length() - 5)) / 1000;
            if (first <= endSec && f.lastModified() / 1000 >= startSec) {
                out.add(f.getAbsolutePath());
            }
        }
        return out;
    }

    private static File hotFile() {
        return new File(config.getLogDirPath(), config.filePrefix + ".hot");
    }

    private static void append(File f, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(f, true)) {
            out.write(data);
        } catch (IOException e) {
            Log.w("AlogWrapper", "write failed", e);
        }
    }
}
