/*
 * Binder callback handed to a remote module. It filters incoming data by command id and forwards
 * only enabled commands, tagged with the module id it was built for, to its listener.
 * XCoreRemote.observe enables each command before registering this callback.
 */
package qin.x_core.client.java;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qin.x_core.aidl.IDataObserver;

public class RemoteCallback extends IDataObserver.Stub {
    public interface OnDataChangListener {
        void onDataChanged(int module, @NonNull Bundle data);
    }

    public final int moduleId;
    public OnDataChangListener listener;
    /**
     * Maps command id to an enabled flag; a missing key counts as disabled.
     */
    public final SparseArray<Boolean> enabledCmds = new SparseArray<>();

    public RemoteCallback(int module) {
        this(module, null);
    }

    public RemoteCallback(int module, @Nullable OnDataChangListener listener) {
        this.moduleId = module;
        this.listener = listener;
    }

    public void disEnable(int cmd) {
        if (enabledCmds.indexOfKey(cmd) < 0) return;
        // The key is kept with false rather than removed.
        if (enabledCmds.get(cmd)) enabledCmds.put(cmd, false);
    }

    public void enable(int cmd) {
        if (enabledCmds.get(cmd, false)) return;
        enabledCmds.put(cmd, true);
    }

    @Override
    public void onDataChanged(Bundle bundle) {
        if(listener == null) return;
        int cmd = XCore.cmdIdOf(bundle);
        // A bundle without CMD_ID yields -1 and is dropped.
        if (cmd >= 0 && enabledCmds.get(cmd, false))
            listener.onDataChanged(moduleId, bundle);
    }

    public void setListener(@Nullable OnDataChangListener listener) {
        this.listener = listener;
    }
}
