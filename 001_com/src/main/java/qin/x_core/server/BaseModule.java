/*
 * Routes commands from remote clients to a subclass through onHandle, and keeps each observer's
 * set of command ids in a shared RemoteObserverList. register and unregister read one id under
 * "cmd_id" and several under "cmd_ids" from the filter bundle. With "atonce" set to 1, onRegister
 * runs for each id so a subclass can push current data at once. onDataUpdate hands delivery to the
 * executor, so observers are notified on that thread rather than the caller's.
 */
package qin.x_core.server;

import android.os.Bundle;

import qin.utils.LooperExecutor;
import qin.x_core.aidl.IDataObserver;

/**
 * 描述 用来处理相关指令操作,所有的客户端被观察对象 类 的实现逻辑
 */
public abstract class BaseModule extends Module {

    /**
     * Must be set before onDataUpdate runs, since that method posts to it directly.
     */
    public LooperExecutor executor = null;
    public final RemoteObserverList observers = new RemoteObserverList();

    public BaseModule(int moduleId,LooperExecutor executor) {
        super(moduleId);
        this.executor = executor;
    }

    @Override
    public void command(final Bundle args) {
        onHandle(args);
    }

    @Override
    public void register(IDataObserver observer, Bundle filter) {
        if (observer == null || filter == null) return;
        synchronized (observers) {
            // Integer.MIN_VALUE marks an absent key; a filter may carry both keys, and every id in
            // both is registered.
            int cmdId = filter.getInt("cmd_id", Integer.MIN_VALUE);
            int[] cmdIds = filter.getIntArray("cmd_ids");
            int atOne = filter.getInt("atonce", 0);
            if (cmdId != Integer.MIN_VALUE) {
                observers.register(observer, cmdId);
                if (atOne == 1) {
                    onRegister(observer, cmdId);
                }
            }

            if (cmdIds != null && cmdIds.length > 0) {
                for (int i = 0; i < cmdIds.length; i++) {
                    observers.register(observer, cmdIds[i]);
                    if (atOne == 1) {
                        onRegister(observer, cmdIds[i]);
                    }
                }
            }
        }
    }

    @Override
    public void unregister(IDataObserver observer, Bundle filter) {
        if (observer == null || filter == null) return;
        synchronized (observers) {
            // An id that was never registered leaves the observer list unchanged.
            int cmdId = filter.getInt("cmd_id", Integer.MIN_VALUE);
            int[] cmdIds = filter.getIntArray("cmd_ids");

            if (cmdId != Integer.MIN_VALUE) {
                observers.unregister(observer, cmdId);

            }
            if (cmdIds != null && cmdIds.length > 0) {
                for (int i = 0; i < cmdIds.length; i++) {
                    observers.unregister(observer, cmdIds[i]);
                }
            }

        }
    }

    /**
     * args must hold "cmd_id", or RemoteObserverList.update throws IllegalArgumentException on the
     * executor thread.
     */
    public void onDataUpdate(final Bundle args) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                observers.update(args);
            }
        });
    }

    public abstract void onHandle(Bundle args);

    public abstract void onRegister(IDataObserver observer, int cmdId);
}
