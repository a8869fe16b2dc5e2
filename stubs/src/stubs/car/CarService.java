package stubs.car;

import android.content.Context;
import android.media.AudioManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.ipc.IRemoteModule;
import com.valdetra.ipc.IRemoteToolkit;
import com.valdetra.ipc.ModuleObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the car's services, outside programs that are not part of this project: the main
 * service (com.valdetra.ms, action com.valdetra.ms.toolkit) and the sub-server (com.valdetra.ss,
 * action com.valdetra.ss.toolkit), with the vehicle's devices behind them. Only the host (tests,
 * the start command) creates one and maps the bind intent to it; the app never does.
 * It serves modules over com.valdetra.ipc: keeps the last value per module and code, delivers a
 * value to the callbacks registered for its code when it changes (and at once to a callback
 * registered with type 1), answers get, and records every command it receives. A key click (main
 * service, command 133, a media key code) goes to the system as the device's key, once a host
 * gives the system.
 */
public class CarService extends IRemoteToolkit.Stub {

    public static class Command {
        public final int module;
        public final int code;
        public final int[] ints;
        public final float[] flts;
        public final String[] strs;

        Command(int module, int code, int[] ints, float[] flts, String[] strs) {
            this.module = module;
            this.code = code;
            this.ints = ints;
            this.flts = flts;
            this.strs = strs;
        }

        @Override
        public String toString() {
            return "Command " + module + "/" + code + " " + Arrays.toString(ints) + " "
                    + Arrays.toString(flts) + " " + Arrays.toString(strs);
        }
    }

    public final SparseArray<Module> modules = new SparseArray<>();
    public final List<Command> commands = Collections.synchronizedList(new ArrayList<>());
    public Context system;

    @Override
    public synchronized IRemoteModule getRemoteModule(int module) {
        return module(module);
    }

    public synchronized Module module(int module) {
        Module m = modules.get(module);
        if (m == null) {
            m = new Module(module);
            modules.put(module, m);
        }
        return m;
    }

    /**
     * Sets a module's value for a code, as the device behind it would report it.
     */
    public void publish(int module, int code, int[] ints, float[] flts, String[] strs) {
        module(module).publish(code, ints, flts, strs);
    }

    public void publish(int module, int code, int... ints) {
        publish(module, code, ints, null, null);
    }

    public class Module extends IRemoteModule.Stub {
        public final int id;
        public final SparseArray<ModuleObject> values = new SparseArray<>();
        private final SparseArray<RemoteCallbackList<IModuleCallback>> callbacks = new SparseArray<>();

        Module(int id) {
            this.id = id;
        }

        @Override
        public void cmd(int cmdCode, int[] ints, float[] flts, String[] strs) {
            commands.add(new Command(id, cmdCode, ints, flts, strs));
            if (id == 0 && cmdCode == 133 && system != null && ints != null && ints.length > 0
                    && KeyEvent.isMediaSessionKey(ints[0])) {
                AudioManager audio = system.getSystemService(AudioManager.class);
                audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, ints[0]));
                audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, ints[0]));
            }
        }

        @Override
        public synchronized ModuleObject get(int getCode, int[] ints, float[] flts, String[] strs) {
            return values.get(getCode);
        }

        @Override
        public synchronized void register(IModuleCallback cb, int updateCode, int type) throws RemoteException {
            RemoteCallbackList<IModuleCallback> list = callbacks.get(updateCode);
            if (list == null) {
                list = new RemoteCallbackList<>();
                callbacks.put(updateCode, list);
            }
            ModuleObject value = values.get(updateCode);
            if (list.register(cb) && type == 1 && value != null) {
                cb.update(updateCode, value.ints, value.flts, value.strs);
            }
        }

        @Override
        public synchronized void unregister(IModuleCallback cb, int updateCode) {
            RemoteCallbackList<IModuleCallback> list = callbacks.get(updateCode);
            if (list != null) list.unregister(cb);
        }

        public synchronized void publish(int code, int[] ints, float[] flts, String[] strs) {
            ModuleObject old = values.get(code);
            if (old != null && Arrays.equals(old.ints, ints) && Arrays.equals(old.flts, flts)
                    && Arrays.equals(old.strs, strs)) return;
            ModuleObject value = new ModuleObject();
            value.ints = ints;
            value.flts = flts;
            value.strs = strs;
            values.put(code, value);
            RemoteCallbackList<IModuleCallback> list = callbacks.get(code);
            if (list == null) return;
            for (int i = list.beginBroadcast() - 1; i >= 0; i--) {
                try {
                    list.getBroadcastItem(i).update(code, ints, flts, strs);
                } catch (RemoteException e) {
                    // a dead callback is dropped by the list itself
                }
            }
            list.finishBroadcast();
        }
    }
}
