/*
 * Checks that after IGodzillaService.start, an uncaught SQLite exception opens
 * LowStorageTipDialogActivity as a new task instead of reaching the previous default handler. This
 * holds whether the exception is thrown directly or is the cause of another one, while other
 * exceptions are passed on to the previous handler. A second test checks the tip's button text and
 * that clicking it finishes the activity.
 */
package com.bytedance.ttgame.module.godzilla.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.widget.TextView;

import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;
import com.bytedance.ttgame.module.godzilla.impl.ui.LowStorageTipDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import gsdk.main.SdkTestBase;

public class GodzillaServiceTest extends SdkTestBase {
    /**
     * Captured when the test instance is made and put back after each test, so handlers installed
     * here do not leak into other tests.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private final List<Throwable> reachedPrevious = new ArrayList<>();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /**
     * Throws on a separate thread so the default uncaught handler receives the exception; join
     * lets the handler finish before the test checks its effects.
     */
    private void throwOnWorker(RuntimeException e) throws InterruptedException {
        Thread t = new Thread(() -> {
            throw e;
        });
        t.start();
        t.join();
    }

    @Test
    public void databaseExceptionsOpenTheTipInsteadOfCrashingOthersGoOn() throws Exception {
        awaitInit();
        // Installed before start, so the service's handler can pass non-database errors on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> reachedPrevious.add(e));
        service(IGodzillaService.class).start();

        throwOnWorker(new SQLiteFullException("database or disk is full"));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(LowStorageTipDialogActivity.class.getName(), shown.getComponent().getClassName());
        // An activity started from the application context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // a database error wrapped as the cause is caught too
        throwOnWorker(new RuntimeException("write failed", new SQLiteDiskIOException("disk I/O error")));
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertTrue(reachedPrevious.isEmpty());

        IllegalStateException other = new IllegalStateException("not a database error");
        throwOnWorker(other);
        assertEquals(1, reachedPrevious.size());
        assertSame(other, reachedPrevious.get(0));
        // A plain IllegalStateException reaches the previous handler as the same instance and
        // opens no tip.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lowStorageTipShowsItsTextAndClosesOnItsButton() {
        // setup drives the activity through create, start and resume, so its views exist.
        LowStorageTipDialogActivity activity = Robolectric.buildActivity(LowStorageTipDialogActivity.class).setup().get();
        TextView ok = activity.findViewById(R.id.gsdk_low_storage_ok);
        assertEquals(activity.getString(R.string.gsdk_low_storage_ok), ok.getText().toString());
        ok.performClick();
        assertTrue(activity.isFinishing());
    }
}
