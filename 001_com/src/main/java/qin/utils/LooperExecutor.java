/*
 * Runs tasks on the thread of one Android Looper, either one passed in or that of a new
 * HandlerThread, through a single Handler. execute runs a task at once when the caller is already
 * on that looper and posts it otherwise. The delayed execute and removeTask post and withdraw work
 * on the same handler.
 */
package qin.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public class LooperExecutor extends AbstractExecutorService {

    public Handler handler = null;

    public LooperExecutor(Looper looper) {
        handler = new Handler(looper);
    }

    public LooperExecutor(String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        Looper looper = thread.getLooper();
        handler = new Handler(looper);
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        return false;
    }

    @Override
    public void execute(Runnable command) {
        // Running inline on the looper thread means this task runs before anything already queued
        // on that handler.
        if (handler.getLooper() == Looper.myLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }

    public void execute(Runnable command, int delay) {
        if (delay <= 0) {
            execute(command);
        } else {
            handler.postDelayed(command, delay);
        }
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    public void removeTask(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void shutdown() {
    }

    @Override
    public List<Runnable> shutdownNow() {
        return null;
    }

}
