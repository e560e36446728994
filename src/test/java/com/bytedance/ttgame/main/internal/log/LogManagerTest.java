/*
 * Tests LogManager and the log service writing alog files under the app's files dir. prepare
 * resets LogManager's static init flag by reflection, so each test's start sets alog up again, and
 * newConfig picks the cn or i18n flavor from the cn field. The tests cover the written line
 * format, behaviour when alog is never set up, upload moving the file and removing the .hot files,
 * and LogFileCollector's results for a range.
 */
package com.bytedance.ttgame.main.internal.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.main.internal.IMainInternalService.LogLevel;
import com.bytedance.ttgame.main.module.log.api.ILogService;
import com.bytedance.ttgame.module.log.impl.LogService;

import gsdk.main.SdkTestBase;
import gsdk.wrapper.core.common_monitor.FileUploader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import timber.log.Timber;

public class LogManagerTest extends SdkTestBase {
    /**
     * Read by newConfig; a test sets it to false before startSdk to get the i18n flavor.
     */
    private boolean cn = true;

    @Override
    protected void prepare() {
        try { // a new start in this JVM: alog is set up again in this test's files dir
            // getDeclaredField needs the name exactly as declared, triple c included; otherwise it
            // throws and every test here fails in prepare.
            Field f = LogManager.class.getDeclaredField("initSucccess");
            f.setAccessible(true);
            f.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected SdkConfig newConfig() {
        SdkConfig c = super.newConfig();
        c.flavor = cn ? "cn" : "i18n";
        return c;
    }

    private File[] files(String suffix) {
        // listFiles returns null, not an empty array, when the alog directory does not exist.
        return new File(app.getFilesDir(), "alog").listFiles((d, n) -> n.endsWith(suffix));
    }

    @Test
    public void logServiceWritesTheLevelInTheTagAtWarn() throws Exception {
        awaitInit();
        // log answers 0 once alog is set up; compare the 1 in logAnswersOneBeforeInit.
        assertEquals(0, ((LogService) service(ILogService.class)).log(ILogService.LogLevel.INFO, "hello"));
        Timber.tag("rt").w("warned"); // the start's ReleaseTree, cn flavor: to alog as {"msg":...}
        String text = new String(Files.readAllBytes(files(".alog")[0].toPath()), "UTF-8");
        // Service logs are written at W level, tagged CP- plus the level name, with the message
        // after the bracketed part.
        assertTrue(text, text.contains(" W/CP-INFO [") && text.contains("] hello\n"));
        assertTrue(text, text.contains(" W/rt [") && text.contains("] {\"msg\":\"warned\"}\n"));
        String thread = Thread.currentThread().getName();
        // ShadowLog sees the same warning, with the current thread's name in brackets before the
        // message.
        assertEquals("[" + thread + "] warned", ShadowLog.getLogsForTag("rt").get(0).msg);
    }

    @Test
    public void logAnswersOneBeforeInit() {
        // Stops the server and starts again so that the new start uses the i18n config.
        stopServer();
        cn = false; // only the cn flavor sets up alog
        startSdk();
        awaitInit();
        // 1 marks a log call while alog is not set up, and upload then refuses with false.
        assertEquals(1, LogManager.INSTANCE.log(LogLevel.WARN, "t", "c"));
        assertFalse(LogManager.INSTANCE.upload());
    }

    @Test
    public void uploadSendsTheLogsAndRemovesTheHotFiles() {
        awaitInit();
        LogManager.INSTANCE.log(LogLevel.ERROR, "t", "boom");
        // One error line leaves exactly one .hot file beside the .alog file.
        assertEquals(1, files(".hot").length);
        String name = files(".alog")[0].getName();
        assertTrue(LogManager.INSTANCE.upload());
        // Upload finishes asynchronously, so the test polls until the .hot files are gone; the
        // .alog file then appears in the uploader's gm_dev_log directory under the same name.
        await(() -> files(".hot").length == 0);
        assertEquals(0, files(".hot").length);
        assertTrue(new File(FileUploader.getUploadDir(), "gm_dev_log/" + name).isFile());
    }

    @Test
    public void collectorGivesTheFilesOfARangeAndFailsAnEmptyOne() {
        awaitInit();
        LogManager.INSTANCE.log(LogLevel.DEBUG, "t", "x");
        LogFileCollector collector = new LogFileCollector();
        // A range from 0 to half of Long.MAX_VALUE takes in the file just written.
        List<String> got = collector.collectFiles(0, Long.MAX_VALUE / 2, new JSONObject());
        assertEquals(files(".alog")[0].getAbsolutePath(), got.get(0));
        assertTrue(collector.getResult().success);

        LogFileCollector empty = new LogFileCollector();
        // An empty range, where start equals end, gives null and the error message; a non-empty
        // range with no files gives an empty list, still marked as failed.
        assertNull(empty.collectFiles(5, 5, new JSONObject()));
        assertFalse(empty.getResult().success);
        assertEquals("alog file not get", empty.getResult().errMsg);
        assertTrue(empty.collectFiles(1, 2, new JSONObject()).isEmpty());
        assertFalse(empty.getResult().success);
    }
}
