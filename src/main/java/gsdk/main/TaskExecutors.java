/*
 * Process-wide registry of the SDK's executors, built once when the class loads. Types 0 to 2 are
 * resizable thread pools, and types 3 and 4 run on the main thread. Each is wrapped so callers get
 * an ExecutorService whose shutdown does nothing. The scheduled executor waits for due times on
 * its own thread and runs tasks on the default pool. Callers pick a pool by type code with
 * getExecutor.
 */
package gsdk.main;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TaskExecutors {

    private final ExecutorService defaultExecutor;
    private final ExecutorService backgroundExecutor;
    private final ExecutorService serialExecutor;
    private final ExecutorService postExecutor;
    private final ExecutorService idleExecutor;
    private final ScheduledExecutorService scheduledExecutor;

    /**
     * Static fields initialize in order, so reporter is still null while this constructor runs;
     * the constructor does not touch it.
     */
    private static final TaskExecutors INSTANCE = new TaskExecutors();

    /**
     * Used by TimedRunnable for slow main-thread task reports.
     */
    static final ErrorReporter reporter = new ErrorReporter();

    private TaskExecutors() {
        final ScalableThreadPoolExecutor defTaskExecutor = ScalableThreadPoolExecutor.create(0);

        defaultExecutor = new WrappedExecutorService(defTaskExecutor);
        backgroundExecutor = new WrappedExecutorService(ScalableThreadPoolExecutor.create(1));
        serialExecutor = new WrappedExecutorService(ScalableThreadPoolExecutor.create(2));
        postExecutor = new WrappedExecutorService(MainThreadExecutor.create(3));
        idleExecutor = new WrappedExecutorService(MainThreadExecutor.create(4));

        // The scheduled executor gets the unwrapped default pool, and its tasks are forwarded
        // there when due.
        scheduledExecutor = new WrappedScheduledExecutorService(ScalableThreadPoolExecutor.MonitoredScheduledExecutor.create(defTaskExecutor));
    }

    public static TaskExecutors getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor(int type) {
        switch (type) {
            case 0:
                return defaultExecutor;
            case 1:
                return backgroundExecutor;
            case 2:
                return serialExecutor;
            case 3:
                return postExecutor;
            case 4:
                return idleExecutor;
        }

        // Unknown types fall back to the default pool instead of failing.
        return defaultExecutor;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    /**
     * Adapts a plain Executor into an ExecutorService. submit and invoke come from
     * AbstractExecutorService, which wraps each task in a future and passes it to execute.
     */
    static class WrappedExecutorService extends AbstractExecutorService {
        private final Executor delegate;

        WrappedExecutorService(Executor delegate) {
            this.delegate = delegate;
        }

        @Override
        public void execute(Runnable command) {
            delegate.execute(command);
        }

        /**
         * Lifecycle calls are no-ops, so the shared pools cannot be stopped through this wrapper.
         * shutdownNow returns null and the state queries always answer false.
         */
        @Override
        public void shutdown() {

        }

        @Override
        public List<Runnable> shutdownNow() {
            return null;
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return false;
        }

        /**
         * Exceptions thrown by submitted tasks are kept in the returned Future rather than thrown
         * on the pool thread.
         */
        @Override
        public Future<?> submit(Runnable task) {
            return super.submit(task);
        }

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            return super.submit(task);
        }

        @Override
        public <T> Future<T> submit(Runnable task, T result) {
            return super.submit(task, result);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
            return super.invokeAll(tasks);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
            return super.invokeAll(tasks, timeout, unit);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
            return super.invokeAny(tasks);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return super.invokeAny(tasks, timeout, unit);
        }
    }

    /**
     * execute and submit also reach the scheduled delegate, which treats them as zero-delay
     * schedules, so they too run on the default pool.
     */
    static class WrappedScheduledExecutorService extends WrappedExecutorService implements ScheduledExecutorService {
        final private ScheduledExecutorService scheduledDelegate;

        WrappedScheduledExecutorService(ScheduledExecutorService delegate) {
            super(delegate);
            scheduledDelegate = delegate;
        }

        /**
         * All four schedule calls go straight to the MonitoredScheduledExecutor, and the futures
         * returned are its WeakExecutorFuture wrappers.
         */
        @Override
        public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
            return scheduledDelegate.schedule(command, delay, unit);
        }

        @Override
        public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
            return scheduledDelegate.schedule(callable, delay, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
            return scheduledDelegate.scheduleAtFixedRate(command, initialDelay, period, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
            return scheduledDelegate.scheduleWithFixedDelay(command, initialDelay, delay, unit);
        }
    }
}
