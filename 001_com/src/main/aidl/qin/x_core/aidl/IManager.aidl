package qin.x_core.aidl;

import android.os.Bundle;
import qin.x_core.aidl.IModule;

interface IManager {
    boolean authorize(String callingPkg, String hash);
    IModule getModule(in Bundle args);
}
