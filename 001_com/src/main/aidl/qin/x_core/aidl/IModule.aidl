package qin.x_core.aidl;

import android.os.Bundle;
import qin.x_core.aidl.IDataObserver;

interface IModule {
    int id();
    void command(in Bundle args);
    Bundle valueOf(in Bundle args);
    void register(IDataObserver observer, in Bundle filter);
    void unregister(IDataObserver observer, in Bundle filter);
}
