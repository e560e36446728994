package com.bytedance.ttgame.main.internal.log;

import timber.log.Timber;

/** A debug tree that puts the calling thread's name before each line. */
public class ThreadAwareDebugTree extends Timber.DebugTree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Example: "loaded" logged on thread main becomes "[main] loaded".
        super.log(priority, tag, "[" + Thread.currentThread().getName() + "] " + message, t);
    }
}
