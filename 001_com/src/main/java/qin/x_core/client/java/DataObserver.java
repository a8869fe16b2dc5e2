/*
 * Base class for receivers of module data. Each observer keeps one bit per module id it listens
 * to, and XCoreRemote delivers a changed-data Bundle only to observers whose bit for the sending
 * module is set.
 */
package qin.x_core.client.java;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.BitSet;

public abstract class DataObserver {
    /**
     * Indexed by module id, so module ids must be non-negative; BitSet throws for a negative
     * index.
     */
    public final BitSet moduleBits = new BitSet();

    public DataObserver(@NonNull int... modules) {
        if (modules.length > 0) {
            for (int m : modules) {
                addModule(m);
            }
        }
    }

    public void addModule(int module) {
        moduleBits.set(module);
    }

    public boolean isListening(int module) {
        return moduleBits.get(module);
    }

    public abstract void onReceiver(@NonNull Bundle datas);

    public void removeModule(int module) {
        moduleBits.clear(module);
    }

    public static abstract class ModuleObserver extends DataObserver {
        protected XCore xCore;
        protected int module;

        public ModuleObserver(@NonNull XCore xCore, int module, @NonNull int... cmds) {
            super(module);
            this.module = module;
            this.xCore = xCore;
            // The observer is registered before the commands are requested, so data pushed at once
            // for them can already reach it.
            xCore.addObserver(this);
            if(cmds != null && cmds.length > 0) xCore.observeModule(module, cmds);
        }
    }
}
