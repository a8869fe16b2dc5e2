/*
 * A thread pool that cancels tasks running longer than a fixed timeout. When a worker is about to
 * run a FutureTask, beforeExecute registers a TimeOutCancelTask for it in cancelTasks and starts
 * that watcher on cancelExecutor. The watcher waits on the future and cancels it with interruption
 * if the wait fails. afterExecute removes the entry and marks its watcher canceled, and terminated
 * and shutdownNow stop cancelExecutor along with the pool.
 */
package qin.utils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 线程超时关闭
 */
public class TimeOutExecutor extends ThreadPoolExecutor {

    /**
     * A cancel thread for each running task, so timeouts are measured from task start.
     */
    public final ExecutorService cancelExecutor = Executors.newCachedThreadPool();

    /**
     * Maps each running FutureTask to its watcher. Entries are added in beforeExecute and removed
     * in afterExecute, both on the worker thread that runs the task.
     */
    public final ConcurrentHashMap<Runnable, TimeOutCancelTask> cancelTasks;

    /**
     * Applied to every watched task in timeUnit. For timeout 5 and TimeUnit.SECONDS, a task still
     * running 5 seconds after its watcher begins waiting is cancelled.
     */
    public final int timeout;
    public final TimeUnit timeUnit;

    public TimeOutExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, int timeout, TimeUnit timeUnit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.cancelTasks = new ConcurrentHashMap<>();
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    public TimeOutExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler, int timeout, TimeUnit timeUnit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        this.cancelTasks = new ConcurrentHashMap<>();
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    public TimeOutExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, int timeout, TimeUnit timeUnit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.cancelTasks = new ConcurrentHashMap<>();
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    public TimeOutExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler, int timeout, TimeUnit timeUnit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.cancelTasks = new ConcurrentHashMap<>();
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        TimeOutCancelTask timeOutCancelTask = cancelTasks.remove(r);
        if (null != timeOutCancelTask) {
            timeOutCancelTask.setCanceled(true);
        }

        super.afterExecute(r, t);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        // Only FutureTask instances get a watcher; a Runnable given straight to execute runs with
        // no time limit.
        if (r instanceof FutureTask) {  // tasks from submit() arrive wrapped in a FutureTask
            TimeOutCancelTask timeOutCancelTask = new TimeOutCancelTask((Future) r);
            cancelTasks.put(r, timeOutCancelTask);
            cancelExecutor.execute(timeOutCancelTask);
        }
    }

    @Override
    public void shutdown() {
        // Tasks still queued run after shutdown and need their watchers, so the watcher pool is
        // stopped in terminated(), once they have all run; shutdownNow stops it at once.
        super.shutdown();
    }

    @Override
    protected void terminated() {
        // Watchers still blocked in get are not interrupted by this shutdown; they end when their
        // futures complete or time out.
        cancelExecutor.shutdown();
        super.terminated();
    }

    @Override
    public List<Runnable> shutdownNow() {
        // Interrupting the watchers first makes each blocked get throw InterruptedException, which
        // the catch in TimeOutCancelTask turns into a cancel of its task; super.shutdownNow then
        // interrupts the workers.
        cancelExecutor.shutdownNow();
        return super.shutdownNow();
    }

    public class TimeOutCancelTask implements Runnable {

        public final Future future;
        /**
         * Set by afterExecute and checked only once, before the wait starts, so it stops a watcher
         * that had not yet begun.
         */
        public final AtomicBoolean canceled;

        public TimeOutCancelTask(Future future) {
            super();
            canceled = new AtomicBoolean(false);
            this.future = future;
        }

        @Override
        public void run() {
            // The watcher blocks in get for up to the timeout on its own cancel thread.
            if (!canceled.get() && !future.isDone()) {
                try {
                    // Returns as soon as the task finishes. A TimeoutException, an
                    // ExecutionException from a failed task or an interrupt of this thread all
                    // reach the catch, where cancel(true) interrupts the worker only if the task
                    // is still running.
                    future.get(timeout, timeUnit);
                } catch (Exception e) {
                    future.cancel(true);
                }
            }
        }

        public void setCanceled(boolean canceled) {
            this.canceled.set(canceled);
        }
    }

    public class TimeoutTread implements Runnable {

        public final Thread thread;

        public TimeoutTread(Thread thread) {
            super();
            this.thread = thread;
        }

        @Override
        public void run() {
            thread.interrupt();
        }
    }
}
