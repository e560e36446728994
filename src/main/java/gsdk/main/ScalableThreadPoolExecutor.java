/*
 * Thread pools for executor types 0 to 2 whose core size grows and shrinks with load. Each pool
 * starts with core equal to maximum and a 256-slot queue. beforeExecute samples queue length and
 * usage before every task and steps the size by one between baseCoreSize and maxSize. Tasks
 * rejected by a full queue go to AsyncTask's shared pool and are reported. A one-thread scheduled
 * executor only waits for due times, then hands tasks to an owning pool.
 */
package gsdk.main;

import android.content.ComponentCallbacks2;
import android.os.AsyncTask;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.ttgame.main.internal.init.SdkCoreData;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

class ScalableThreadPoolExecutor extends ThreadPoolExecutor {

    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private final static RejectedExecutionHandler REJECT_HANDLER = new FallbackRejectionHandler();
    private final static long ADJUST_INTERVAL_MS = 5000L;

    private final int type;
    private final int baseCoreSize;
    private final int maxSize;
    /**
     * These count busy and quiet samples since the last resize; both are reset only when the size
     * changes.
     */
    private final AtomicInteger overloadCount = new AtomicInteger(0);
    private final AtomicInteger idleCount = new AtomicInteger(0);
    private final boolean dynamic;
    private final ErrorReporter monitor = new ErrorReporter();
    /**
     * Lets only one thread resize at a time; a thread that loses the compareAndSet skips its
     * resize.
     */
    private final AtomicBoolean adjusting = new AtomicBoolean(false);

    /**
     * Set at construction and on each growth; shrinking waits ADJUST_INTERVAL_MS after it.
     */
    private volatile long lastAdjustTime = SystemClock.uptimeMillis();

    private ScalableThreadPoolExecutor(int coreSize, int maxSize, long keepAliveTime,
                                       TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                       ThreadFactory factory, RejectedExecutionHandler handler, int type) {
        // Core and maximum start equal, so the pool never adds threads past the core on its own;
        // only expandPool raises it. Core threads may time out, so an idle pool drops to zero
        // threads after the keep-alive.
        super(coreSize, coreSize, keepAliveTime, unit, workQueue, factory, handler);
        this.type = type;
        this.baseCoreSize = coreSize;
        this.maxSize = maxSize;
        // The serial pool has equal sizes and never resizes; so does the background pool on a
        // device with at most two CPUs.
        this.dynamic = coreSize != maxSize;
        allowCoreThreadTimeOut(true);
    }

    static ScalableThreadPoolExecutor create(final int type) {
        // With four CPUs the default pool ranges from 2 to 9 threads and the background pool from
        // 2 to 4. The serial pool stays at one thread, so its tasks run one at a time in queue
        // order.
        switch (type) {
            case 0:
                return new ScalableThreadPoolExecutor(2, Math.max(2, CPU_COUNT * 2 + 1), 30L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(256),
                        new NamedThreadFactory(SchedulerTags.POOL_DEFAULT, type),
                        REJECT_HANDLER, type);
            case 1:
                return new ScalableThreadPoolExecutor(2, Math.max(2, CPU_COUNT), 15L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(256),
                        new NamedThreadFactory(SchedulerTags.POOL_BACKGROUND, type),
                        REJECT_HANDLER, type);
            case 2:
                return new ScalableThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(256),
                        new NamedThreadFactory(SchedulerTags.POOL_SERIAL, type),
                        REJECT_HANDLER, type);
            // Types 3 and 4 are main-thread executors; any other type returns null.
            case 3:
            case 4:
                throw new UnsupportedOperationException("can not create ThreadPoolExecutor for type " + type);
        }

        return null;
    }

    // Grows the core size under sustained load and shrinks it back once the pool stays underused.
    @Override
    protected void beforeExecute(Thread t, Runnable r) {

        if (!dynamic) {
            return;
        }

        try {
            // Growth needs three things: a queue longer than twice the core, (queued + active) /
            // threads above 3, and a memory level below TRIM_MEMORY_RUNNING_CRITICAL. Example:
            // core 2 with 5 queued, 2 active and 2 threads gives 5 > 4 and 3.5 > 3. The third such
            // sample (3 > 2) grows the pool to 3.
            if (getQueue().size() > getCorePoolSize() * 2 && usageRatio() > 3.f &&
                    SdkCoreData.getInstance().getMemoryLevel() < ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                if (overloadCount.incrementAndGet() > getCorePoolSize()) {
                    expandPool();
                    overloadCount.set(0);
                    idleCount.set(0);
                }
            } else {
                // Shrinking needs the core above its base, more than 5 s since the last growth and
                // a ratio below 1. The quiet counter must then also exceed the current core, for
                // example 4 quiet samples at core 3.
                if (getCorePoolSize() > baseCoreSize && SystemClock.uptimeMillis() - lastAdjustTime > ADJUST_INTERVAL_MS &&
                        usageRatio() < 1f) {
                    if (idleCount.incrementAndGet() > getCorePoolSize()) {
                        shrinkPool();
                        overloadCount.set(0);
                        idleCount.set(0);
                    }
                }
            }
        } catch (Throwable throwable) {
            // Sizing errors are caught and logged so they never stop the task itself from running.
            Timber.tag(SchedulerTags.TAG).e(throwable.getMessage());
        }
    }

    ErrorReporter getMonitor() {
        return monitor;
    }

    /**
     * Counts queued plus running tasks per live thread; a value above 1 means work is waiting.
     */
    private float usageRatio() {
        final int activeCount = getQueue().size() + getActiveCount();
        return (float) activeCount / (float) getPoolSize();
    }

    private void expandPool() {
        final int currentSize = getCorePoolSize();

        if (currentSize < maxSize && adjusting.compareAndSet(false, true)) {
            lastAdjustTime = SystemClock.uptimeMillis();

            final int nextSize = currentSize + 1;
            // Maximum is raised before core because ThreadPoolExecutor rejects a core size above
            // the maximum.
            setMaximumPoolSize(nextSize);
            setCorePoolSize(nextSize);
            adjusting.set(false);
        }
    }

    private void shrinkPool() {
        final int currentSize = getCorePoolSize();

        if (currentSize > baseCoreSize && adjusting.compareAndSet(false, true)) {
            // Here core drops first, so core never exceeds maximum at any step. Surplus threads
            // exit once idle.
            setCorePoolSize(currentSize - 1);
            setMaximumPoolSize(currentSize - 1);
            adjusting.set(false);
        }
    }

    // Hands rejected tasks to the shared AsyncTask pool and reports a pool's rejection.
    static class FallbackRejectionHandler implements RejectedExecutionHandler {

        private FallbackRejectionHandler() {

        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Timber.tag(SchedulerTags.TAG).e("Task " + r.toString() + " rejected from " + executor.toString());
            // The rejected task still runs, on AsyncTask's shared pool, so callers see no
            // RejectedExecutionException.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(r);

            ScalableThreadPoolExecutor scEx = executor instanceof ScalableThreadPoolExecutor ? (ScalableThreadPoolExecutor) executor : null;
            if (scEx != null) {
                // Only these pools carry a type to report. The scheduled executor's rejections are
                // logged and rerouted but not reported.
                scEx.getMonitor().report(ErrorReporter.TYPE_REJECTED, executor.getQueue().toString(), scEx.type);
            }
        }
    }

    static class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCount = new AtomicInteger(0);

        private final String namePrefix;
        private final int type;

        NamedThreadFactory(String prefix, int type) {
            // Threads are named like GDEFAULT-0 and GDEFAULT-1, numbered separately per factory.
            this.namePrefix = "G" + prefix + "-";
            this.type = type;
        }

        @Override
        public Thread newThread(Runnable r) {
            final String name = namePrefix + threadCount.getAndIncrement();
            final Thread thread;

            // Type 1 gets background priority; every other type runs at default priority.
            if (type == 1) {
                thread = new BackgroundThread(r, name);
            } else {
                thread = new NormalPriorityThread(r, name);
            }

            // New threads inherit the creator's daemon flag, so it is cleared here and every pool
            // thread is non-daemon.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            return thread;
        }
    }

    static class NormalPriorityThread extends Thread {
        public NormalPriorityThread(@Nullable Runnable target, @NonNull String name) {
            super(target, name);
        }

        @Override
        public void run() {
            // Process.setThreadPriority acts on the calling thread, so the priority is set at the
            // start of run, on the new thread itself.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            super.run();
        }
    }

    static class BackgroundThread extends Thread {
        public BackgroundThread(@Nullable Runnable target, @NonNull String name) {
            super(target, name);
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    static class MonitoredScheduledExecutor extends ScheduledThreadPoolExecutor {

        final private ThreadPoolExecutor owner;

        private MonitoredScheduledExecutor(int coreSize, ThreadFactory factory, RejectedExecutionHandler handler, ThreadPoolExecutor owner) {
            super(coreSize, factory, handler);

            this.owner = owner;
        }

        static MonitoredScheduledExecutor create(ThreadPoolExecutor owner) {
            // One thread is enough because it only waits for due times; the work itself runs on
            // the owner.
            return new MonitoredScheduledExecutor(1, new NamedThreadFactory(SchedulerTags.POOL_SCHEDULED, 0), REJECT_HANDLER, owner);
        }

        @Override
        protected <V> RunnableScheduledFuture<V> decorateTask(Callable<V> callable, RunnableScheduledFuture<V> task) {
            // Both decorateTask overloads wrap every scheduled task, so each one is forwarded to
            // the owner when it comes due.
            return new WeakExecutorFuture<>(task, owner);
        }

        @Override
        protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task) {
            return new WeakExecutorFuture<>(task, owner);
        }
    }

    // Runs the scheduled task on the owning pool, held only weakly.
    static class WeakExecutorFuture<V> implements RunnableScheduledFuture<V> {

        private final RunnableScheduledFuture<V> delegate;
        private final WeakReference<ExecutorService> executorRef;

        public WeakExecutorFuture(RunnableScheduledFuture<V> delegate, ExecutorService referent) {
            this.delegate = delegate;
            this.executorRef = new WeakReference<>(referent);
        }

        @Override
        public boolean isPeriodic() {
            return delegate.isPeriodic();
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return delegate.getDelay(unit);
        }

        public int compareDelayed(Delayed o) {
            return delegate.compareTo(o);
        }

        @Override
        public void run() {
            // When due, the delegate runs on the owning pool, not on the scheduling thread. If the
            // owner has been collected, the task is skipped and its future stays incomplete.
            if (executorRef.get() != null) {
                executorRef.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        WeakExecutorFuture.this.delegate.run();
                    }
                });
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return delegate.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return delegate.isCancelled();
        }

        @Override
        public boolean isDone() {
            return delegate.isDone();
        }

        @Override
        public V get() throws ExecutionException, InterruptedException {
            return delegate.get();
        }

        @Override
        public V get(long timeout, @NonNull TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
            return delegate.get(timeout, unit);
        }

        /**
         * Ordering in the delay queue is taken from the delegate.
         */
        @Override
        public int compareTo(@NonNull Delayed o) {
            return compareDelayed(o);
        }
    }
}
