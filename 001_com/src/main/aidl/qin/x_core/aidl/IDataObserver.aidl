package qin.x_core.aidl;

import android.os.Bundle;

oneway interface IDataObserver {
    void onDataChanged(in Bundle data);
}
