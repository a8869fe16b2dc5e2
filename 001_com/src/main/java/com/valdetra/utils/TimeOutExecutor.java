/*
 * Thread pool that cancels a submitted task if it has not finished within timeout timeUnit of
 * starting. beforeExecute pairs each FutureTask with a TimeOutCancelTask run on cancelExecutor,
 * which waits on the future with the timeout and cancels it with interruption on any exception,
 * including TimeoutException. afterExecute removes the pair and marks the watcher finished.
 * Example: with 3 seconds, a task taking 1 second lets get return and nothing is cancelled; one
 * taking 5 seconds is interrupted at about 3 seconds.
 */
package com.valdetra.utils;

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

// 任务在指定时间内未完成则取消的线程池
public class TimeOutExecutor extends ThreadPoolExecutor {
    public final int timeout;
    public final TimeUnit timeUnit; // 时间
    /**
     * Each TimeOutCancelTask blocks a cancel thread up to the timeout, so every running task gets
     * a cancel thread of its own and its limit starts when it starts.
     */
    public final ExecutorService cancelExecutor = Executors.newCachedThreadPool();
    /**
     * Maps each running task to its watcher; entries are added in beforeExecute and removed in
     * afterExecute.
     */
    public final ConcurrentHashMap runningTasks = new ConcurrentHashMap(); // runnable, cancelTask

    public TimeOutExecutor(int corePoolSize,
                           int maximumPoolSize,
                           long keepAliveTime,
                           TimeUnit unit,
                           BlockingQueue<Runnable> workQueue, int timeout, TimeUnit timeUnit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    public TimeOutExecutor(int corePoolSize,
                           int maximumPoolSize,
                           long keepAliveTime,
                           TimeUnit unit,
                           BlockingQueue<Runnable> workQueue,
                           ThreadFactory threadFactory, int timeout, TimeUnit timeUnit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    public TimeOutExecutor(int corePoolSize,
                           int maximumPoolSize,
                           long keepAliveTime,
                           TimeUnit unit,
                           BlockingQueue<Runnable> workQueue,
                           RejectedExecutionHandler handler, int timeout, TimeUnit timeUnit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    public TimeOutExecutor(int corePoolSize,
                           int maximumPoolSize,
                           long keepAliveTime,
                           TimeUnit unit,
                           BlockingQueue<Runnable> workQueue,
                           ThreadFactory threadFactory,
                           RejectedExecutionHandler handler, int timeout, TimeUnit timeUnit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        // Removing here keeps the map from holding finished tasks.
        final TimeOutCancelTask task = (TimeOutCancelTask) runningTasks.remove(r);//移除但是返回函数任务
        if (task != null) {
            // A watcher that has not started yet sees this flag and skips waiting; one already
            // waiting returns when get sees the task done.
            task.setCanceled(true);// 真表示运行完成
        }
        super.afterExecute(r, t);                  //调用父亲的该函数
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        // Only FutureTask work, as created by submit(), gets a time limit; a plain Runnable passed
        // to execute() runs unlimited.
        if (r instanceof FutureTask) {
            TimeOutCancelTask timeoutTask = new TimeOutCancelTask((Future) r);// 超时任务添加  runable
            runningTasks.put(r, timeoutTask);// 函数任务（runable）和安全任务
            cancelExecutor.execute(timeoutTask);     // 把安全任务加入线程
        }
    }


    @Override
    public void shutdown() {
        // Tasks still queued run after shutdown and need their watchers, so the cancel pool is
        // closed in terminated(), once they have all run.
        super.shutdown();
    }

    @Override
    protected void terminated() {
        // Runs once the pool has terminated, so no new watchers can be needed.
        cancelExecutor.shutdown();
        super.terminated();
    }

    @Override
    public List<Runnable> shutdownNow() {
        // Interrupts waiting watchers before the pool interrupts the running tasks.
        cancelExecutor.shutdownNow();
        return super.shutdownNow();
    }

    public class TimeOutCancelTask implements Runnable {
        public final Future future;//函数任务
        public final AtomicBoolean canceled = new AtomicBoolean(false);//初始是假,标示函数完成

        public TimeOutCancelTask(Future future) {
            this.future = future;
        }

        @Override
        public void run() {
            if (!canceled.get() && !future.isDone()) {//函数没有完成，并且任务也没有完成
                try {
                    // Blocks this watcher thread, not the worker; an exception from the task
                    // itself also arrives here, and cancelling a done future has no effect.
                    future.get(timeout, timeUnit);// future函数 得到
                } catch (Exception e) {
                    future.cancel(true);              // 取消
                }
            }
        }

        public void setCanceled(boolean value) {
            canceled.set(value);//设置任务的state

        }
    }

    /**
     * Interrupts the thread it was built with when run.
     */
    public class TimeoutTread implements Runnable {
        public final Thread thread;

        public TimeoutTread(Thread thread) {
            this.thread = thread;
        }

        @Override
        public void run() {
            thread.interrupt();
        }
    }

}
