// Stand-in for TTNet's AsyncTask (com.ttnet.org.chromium.base.task): its shared background THREAD_POOL_EXECUTOR.
package com.ttnet.org.chromium.base.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AsyncTask {
    /**
     * Unbounded cached pool of daemon threads here, unlike Chromium's AsyncTask, whose pool bounds
     * its threads and queue.
     */
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "AsyncTask");
        t.setDaemon(true);
        return t;
    });
}
