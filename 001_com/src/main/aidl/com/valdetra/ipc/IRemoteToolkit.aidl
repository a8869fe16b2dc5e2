package com.valdetra.ipc;

import com.valdetra.ipc.IRemoteModule;

/**
 * What a car service returns from onBind: its modules by id.
 */
interface IRemoteToolkit {
    IRemoteModule getRemoteModule(int module);
}
