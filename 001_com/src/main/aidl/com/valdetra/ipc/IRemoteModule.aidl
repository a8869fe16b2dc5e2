package com.valdetra.ipc;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.ipc.ModuleObject;

/**
 * One module of the car's service: commands, queries and update registrations by code.
 */
interface IRemoteModule {
    void cmd(int cmdCode, in int[] ints, in float[] flts, in String[] strs);
    ModuleObject get(int getCode, in int[] ints, in float[] flts, in String[] strs);
    void register(IModuleCallback cb, int updateCode, int type);
    void unregister(IModuleCallback cb, int updateCode);
}
