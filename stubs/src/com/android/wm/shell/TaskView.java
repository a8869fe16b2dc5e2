/*
 * Stand-in for the window-manager shell's TaskView (com.android.wm.shell, platform-internal code
 * that no registry serves): only the members the launcher calls. A SurfaceView that reports itself
 * initialized once its surface exists and starts an activity into its bounds through the platform
 * (the pending intent with multi-window launch options). Putting the started task into this view
 * is the shell's work on a car; here no task is organized, so the task callbacks don't come.
 */
package com.android.wm.shell;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.app.WindowConfiguration;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.window.WindowContainerToken;

import com.android.wm.shell.common.SyncTransactionQueue;

import java.util.concurrent.Executor;

public class TaskView extends SurfaceView implements SurfaceHolder.Callback {

    public interface Listener {
        void onInitialized();

        void onReleased();

        void onTaskCreated(int taskId, ComponentName name);

        void onTaskRemovalStarted(int taskId);
    }

    /** The task the shell shows in this view (read by subclasses through reflection). */
    private WindowContainerToken mTaskToken;
    private boolean mSurfaceCreated;
    private boolean mIsInitialized;
    private Listener mListener;
    private Executor mListenerExecutor;

    /**
     * The organizer, transitions and sync queue are ignored here, while the platform TaskView
     * keeps and uses them to organize its task.
     */
    public TaskView(Context context, ShellTaskOrganizer organizer, Object taskViewTransitions,
            SyncTransactionQueue syncQueue) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setListener(Executor executor, Listener listener) {
        mListenerExecutor = executor;
        mListener = listener;
        notifyInitialized();
    }

    public void startActivity(PendingIntent pendingIntent, Intent fillInIntent,
            ActivityOptions options, Rect launchBounds) {
        options.setLaunchWindowingMode(WindowConfiguration.WINDOWING_MODE_MULTI_WINDOW);
        options.setLaunchBounds(launchBounds);
        try {
            pendingIntent.send(getContext(), 0, fillInIntent, null, null, null, options.toBundle());
        } catch (PendingIntent.CanceledException e) {
            throw new RuntimeException(e);
        }
    }

    public void release() {
        getHolder().removeCallback(this);
        if (mIsInitialized) {
            mIsInitialized = false;
            mListenerExecutor.execute(mListener::onReleased);
        }
    }

    private void notifyInitialized() {
        if (mSurfaceCreated && mListener != null && !mIsInitialized) {
            mIsInitialized = true;
            mListenerExecutor.execute(mListener::onInitialized);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        notifyInitialized();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated = false;
    }
}
