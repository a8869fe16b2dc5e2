/*
 * Binder stub base that keeps the id given at construction and answers valueOf with an empty
 * bundle unless overridden.
 */
package qin.x_core.server;

import android.os.Bundle;

import qin.x_core.aidl.IModule;

public abstract class Module extends IModule.Stub {

    public final int moduleId;

    public Module(int moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public int id() {
        return moduleId;
    }

    @Override
    public Bundle valueOf(Bundle args) {
        return new Bundle();
    }
}
