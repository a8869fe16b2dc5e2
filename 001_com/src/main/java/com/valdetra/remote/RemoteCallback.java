/*
 * Receives update calls through the IModuleCallback binder stub for one module, wraps each call
 * into a Message tagged with that module id, and passes it to the current MessageListener. A
 * separate map records per-module enabled flags, changed under a shared lock.
 */
package com.valdetra.remote;

import com.valdetra.ipc.IModuleCallback;

import java.util.concurrent.ConcurrentHashMap;

public class RemoteCallback extends IModuleCallback.Stub {

    public final int moduleId;

    public final Object lock = new Object();

    public final ConcurrentHashMap enabledModules = new ConcurrentHashMap<Integer, Boolean>();

    public MessageListener listener;

    public RemoteCallback(int module) {
        moduleId = module;
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public void enableAtOnce(int module) {
        synchronized (lock) {
            enabledModules.put(module, true);
        }
    }

    /**
     * Only modules already in the map are set to false, so an unknown id leaves the map unchanged.
     */
    public void disableAtOnce(int module) {
        synchronized (lock) {
            if (enabledModules.containsKey(module)) {
                enabledModules.put(module, false);
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " module :" + moduleId;
    }

    @Override
    public void update(int updateCode, int[] ints, float[] floats, String[] strings) {
        final Message message = new Message(moduleId, updateCode, ints, floats, strings);
        // Reading the field once makes the null check and the call use the same listener even if
        // setMessageListener runs meanwhile; with no listener the message is dropped.
        MessageListener listener = this.listener;
        if (listener != null) {
            listener.onChanged(moduleId, message);
        }
    }

    public interface MessageListener {
        void onChanged(int moduleId, Message message);
    }
}
