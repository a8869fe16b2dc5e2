/*
 * Wraps one remote module binder together with the callback used for its subscriptions. command
 * packs the caller package, module id, one command id and any payload arrays into a Bundle and
 * sends it, swallowing every exception. valueOf builds a query Bundle and returns the module's
 * reply, or null when the remote call fails.
 */
package qin.x_core.client.java;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;

import qin.x_core.aidl.IModule;

public class Proxy {
    public RemoteCallback callback = null;

    public IModule module = null;
    public final Context context;

    public Proxy(Context context, IModule module, RemoteCallback callback) {
        this.context = context;
        this.module = module;
        this.callback = callback;
    }

    public void command(
            int cmd,
            @Nullable float[] floats,
            @Nullable String[] strings,
            @Nullable byte[] bytes,
            @Nullable int[] ints,
            @Nullable ArrayList<Integer> integers,
            @Nullable ArrayList<String> strs) {
        try {
            Log.e("XCore", "XCore command module:" + module.id() + " cmdId: " + cmd + " ints: " + Arrays.toString(ints));
            if (module != null) {
                // Null payloads are still put, so the Bundle holds those keys with null values;
                // readers such as XCore.intParamsOf then return null for them.
                Bundle bundle = new XCore.BundleBuilder()
                        .putPackage(context.getPackageName())
                        .putModule(module.id())
                        .putCmdId(cmd)
                        .putIntArray(ints)
                        .putFloatArray(floats)
                        .putStringArray(strings)
                        .putByteArray(bytes)
                        .putIntArrayList(integers)
                        .putStringArrayList(strs).build();
                module.command(bundle);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The command id is stored as a one-element CMD_IDS array here, not under CMD_ID as in
     * command.
     */
    @Nullable
    public Bundle valueOf(int cmd, int offset, @Nullable int ... ints) {
        Bundle data = null;
        try {
            data = new XCore.BundleBuilder()
                    .putPackage(context.getPackageName())
                    .putModule(module.id())
                    .putCmdIds(cmd)
                    .putIntArray(ints)
                    .build();
            data = module.valueOf(data);
        } catch (RemoteException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }
}
