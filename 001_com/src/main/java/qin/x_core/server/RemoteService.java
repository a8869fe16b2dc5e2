/*
 * Android service that creates a LooperExecutor named after itself and gives every binding client
 * the shared ModuleManager binder.
 */
package qin.x_core.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import qin.utils.LooperExecutor;

/**
 * 描述 远程模块对象的服务提供端运行服务
 */
public class RemoteService extends Service {

    protected LooperExecutor mExcuter;


    @Override
    public void onCreate() {
        mExcuter = new LooperExecutor("RemoteService-"+this);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return ModuleManager.manager;
    }


}
