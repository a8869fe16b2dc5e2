/*
 * Stand-in for the outside vehicle-history service "com.valdetra.vehiclehistory" (action
 * com.valdetra.vehiclehistory.BackgroudService), which records the trip on the car. It runs on the
 * project's own XCore server (qin.x_core.server): module 0 keeps the last value given for each code
 * and publishes it to the registered observers. The host (tests, start command) binds it in the
 * car's place; the launcher never starts it.
 */
package com.valdetra.vehiclehistory;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.SparseArray;

import qin.utils.LooperExecutor;
import qin.x_core.aidl.IDataObserver;
import qin.x_core.server.BaseModule;
import qin.x_core.server.ModuleManager;
import qin.x_core.server.RemoteService;

public class BackgroudService extends RemoteService {

    public TripModule module;

    @Override
    public void onCreate() {
        super.onCreate();
        module = new TripModule(mExcuter);
        ModuleManager.manager.addModule(module);
    }

    @Override
    public void onDestroy() {
        ModuleManager.manager.removeModule(module);
        super.onDestroy();
    }

    /**
     * Module 0. A value is given as a command bundle: "cmd_id" and the arrays the code carries.
     */
    public static class TripModule extends BaseModule {
        public final SparseArray<Bundle> values = new SparseArray<>();

        public TripModule(LooperExecutor executor) {
            super(0, executor);
        }

        @Override
        public void onHandle(Bundle args) {
            synchronized (values) {
                values.put(args.getInt("cmd_id"), args);
            }
            onDataUpdate(args);
        }

        @Override
        public void onRegister(IDataObserver observer, int cmdId) {
            Bundle value;
            synchronized (values) {
                value = values.get(cmdId);
            }
            if (value == null) return;
            try {
                observer.onDataChanged(value);
            } catch (RemoteException ignored) {
            }
        }
    }
}
