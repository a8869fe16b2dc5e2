/*
 * Single binder registry handed to every bound client; it maps module ids to BaseModule instances
 * and returns them through getModule.
 */
package qin.x_core.server;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.HashMap;

import qin.x_core.aidl.IManager;
import qin.x_core.aidl.IModule;

public class ModuleManager extends IManager.Stub {

    /**
     * Shared instance that RemoteService.onBind returns to all clients.
     */
    public static ModuleManager manager = new ModuleManager();
    public final HashMap authorizations = new HashMap();

    public final SparseArray modules = new SparseArray();

    public final Object lock = new Object();

    public void addModule(BaseModule module) {
        synchronized (lock) {
            // The first module added under an id wins; a later one with the same id is ignored.
            if (modules.indexOfKey(module.moduleId) < 0) {
                modules.put(module.moduleId, module);
            }
        }
    }


    public void removeModule(BaseModule module) {
        synchronized (lock) {
            int index = modules.indexOfValue(module);
            if (index >= 0) {
                modules.removeAt(index);
            }
        }
    }

    @Override
    public boolean authorize(String callingPkg, String hash) {
        boolean auth = false;
        if (callingPkg == null || hash == null) return false;
        if (!authorizations.containsKey(callingPkg)) {
            authorizations.put(callingPkg, true);
            auth = true;
        } else {
            auth = (boolean) authorizations.getOrDefault(callingPkg, false);
        }
        return auth;
    }

    @Override
    public IModule getModule(Bundle args) {
        if (args == null) return null;
        // getInt returns 0 when "module_id" is absent, so such a request looks up module 0.
        int moduleId = args.getInt("module_id");
        String callingPkg = args.getString("package");
        if (callingPkg == null) return null;
        if (modules.indexOfKey(moduleId) < 0) return null;
        return (BaseModule) modules.get(moduleId, null);
    }

}
