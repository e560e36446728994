/*
 * Runs tasks on the Android main thread for two executor types. Type 3 posts each task to a
 * main-looper Handler, and type 4 adds it as a one-shot idle handler on the main message queue.
 * Both wrap the task in TimedRunnable, which reports runs longer than 50 ms through
 * TaskExecutors.reporter. create refuses any other type, and execute does nothing for one.
 */
package gsdk.main;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

import timber.log.Timber;

class MainThreadExecutor implements Executor {

    private static final long SLOW_TASK_MS = 50L;
    /**
     * Holds the main queue found by reflection, cached across calls. It is volatile so the
     * double-checked lock below publishes it to other threads.
     */
    private volatile MessageQueue idleQueue = null;

    private final int type;
    private final Handler mainHandler;
    private final ErrorReporter monitor = new ErrorReporter();

    public MainThreadExecutor(int type) {
        this.type = type;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute(Runnable command) {
        if (type == 3) {
            mainHandler.post(new TimedRunnable(command, type));
        } else if (type == 4) {
            // Looper.getQueue exists from API 23, so from there the main queue is reached directly
            // from any thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mainHandler.getLooper().getQueue().addIdleHandler(new IdleRunnableHandler(command, type));
            } else {
                // On older releases the main thread can use its own queue, while other threads
                // need the reflected one.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    MessageQueue queue = Looper.myQueue();
                    queue.addIdleHandler(new IdleRunnableHandler(command, type));
                } else {

                    if (idleQueue == null) {
                        synchronized (MainThreadExecutor.class) {
                            if (idleQueue == null) {
                                idleQueue = fetchMainQueue();
                            }
                        }
                    }

                    // If reflection failed, the field stays null and the command is not scheduled;
                    // the next call tries the lookup again.
                    if (idleQueue != null) {
                        idleQueue.addIdleHandler(new IdleRunnableHandler(command, type));
                    }
                }
            }
        }
    }

    // Before API 23 the main looper's queue is only reachable through reflection from other threads.
    private MessageQueue fetchMainQueue() {
        try {
            Class<?> clazz = Class.forName("android.os.Looper");
            Field queueField = clazz.getDeclaredField("mQueue");
            queueField.setAccessible(true);

            return (MessageQueue) queueField.get(mainHandler.getLooper());
        } catch (Throwable throwable) {
            Timber.tag(SchedulerTags.TAG).e("reflect get main queue failed, ", throwable.getMessage());
        }

        return null;
    }

    static Executor create(final int type) {
        if (3 == type || 4 == type) {
            return new MainThreadExecutor(type);
        }

        throw new UnsupportedOperationException("can not create MainExecutor for type " + type);
    }

    static class IdleRunnableHandler implements MessageQueue.IdleHandler {
        private final TimedRunnable task;

        public IdleRunnableHandler(Runnable task, int type) {
            this.task = new TimedRunnable(task, type);
        }

        @Override
        public boolean queueIdle() {
            if (null != task) {
                task.run();
            }
            // Returning false removes the handler after one run, so each task runs once, when the
            // queue next goes idle.
            return false;
        }
    }

    // Runs the task and reports it when it blocks the main thread for too long.
    static class TimedRunnable implements Runnable {
        private final Runnable task;

        private final int poolType;

        public TimedRunnable(Runnable task, int poolType) {
            this.task = task;
            this.poolType = poolType;
        }

        @Override
        public void run() {
            long startTime = SystemClock.uptimeMillis();
            if (task != null) {
                task.run();
            }
            // Uptime is compared after the task returns: a 51 ms run is reported and a 50 ms one
            // is not. If the task throws, no report is made.
            if (SystemClock.uptimeMillis() - startTime > SLOW_TASK_MS) {
                TaskExecutors.reporter.report(ErrorReporter.TYPE_SLOW_TASK, task.toString(), poolType);
            }
        }
    }
}
