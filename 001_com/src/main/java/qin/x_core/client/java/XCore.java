/*
 * Client facade over XCoreRemote: it creates the remote connection, sends commands to modules, and
 * remembers which commands each module should be observed for. Those subscriptions are replayed
 * whenever the service reports a connection. XCore is the remote's init listener, so it handles
 * connection events itself before passing them to the caller's listener. The static accessors and
 * BundleBuilder define how request and data Bundles are written and read, using the keys in
 * XCoreConst.
 */
package qin.x_core.client.java;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import qin.utils.Utils;
import qin.x_core.aidl.XCoreConst;

public class XCore implements XCoreRemote.OnInitListener {

    /**
     * A missing key returns the empty-string default; cmdIdOf and moduleOf below return -1 when
     * their key is absent.
     */
    public static String appKeyOf(Bundle data) {
        return data.getString(XCoreConst.APP_KEY, "");
    }

    /**
     * The array and list accessors return null when the key is missing or was stored with a null
     * value.
     */
    public static byte[] byteParamsOf(Bundle data) {
        return data.getByteArray(XCoreConst.BYTE_ARRAY);
    }

    public static int cmdIdOf(Bundle data) {
        return data.getInt(XCoreConst.CMD_ID, -1);
    }

    public static int[] cmdIdsOf(Bundle data) {
        return data.getIntArray(XCoreConst.CMD_IDS);
    }

    public static float[] floatParamsOf(Bundle data) {
        return data.getFloatArray(XCoreConst.FLOAT_ARRAY);
    }

    public static ArrayList<Integer> intArrayListOf(Bundle data) {
        return data.getIntegerArrayList(XCoreConst.INT_LIST);
    }

    public static int[] intParamsOf(Bundle data) {
        return data.getIntArray(XCoreConst.INT_ARRAY);
    }

    public static long[] longParamsOf(Bundle data) {
        return data.getLongArray(XCoreConst.LONG_ARRAY);
    }

    public static int moduleOf(Bundle data) {
        return data.getInt(XCoreConst.MODULE, -1);
    }

    public static String packageOf(Bundle data) {
        return data.getString(XCoreConst.PACKAGE, "");
    }

    @Nullable
    public static ArrayList<String> stringArrayListOf(Bundle data) {
        return data.getStringArrayList(XCoreConst.STRING_LIST);
    }

    @Nullable
    public static String[] stringParamsOf(Bundle data) {
        return data.getStringArray(XCoreConst.STRING_ARRAY);
    }

    /**
     * Set from remote.servicePackage, so it holds the default package when none was given;
     * onConnected compares against it to ignore events from other services.
     */
    @Nullable
    public String packageName = null;
    // module id -> command ids to re-register after (re)connecting
    public final SparseArray<ArrayList<Integer>> moduleObservers = new SparseArray<>();

    public XCoreRemote remote;

    @Nullable
    public XCoreRemote.OnInitListener initListener = null;

    /**
     * The observer is kept even while disconnected; the return value only reports whether a
     * manager is currently connected.
     */
    public boolean addObserver(@NonNull DataObserver observer) {
        remote.addDataObserver(observer);
        return isConnected();
    }

    /**
     * Each overload below fills one payload slot and passes null for the rest.
     */
    public void command(int module, int cmd, @Nullable byte... bytes) {
        command(module, cmd, null, null, bytes, null, null, null);
    }

    public void command(int module, int cmd, @Nullable float[] floats, @Nullable String[] strings, @Nullable byte[] bytes, @Nullable int[] ints, @Nullable ArrayList<Integer> intList, @Nullable ArrayList<String> strList) {
        // Without a remote the command is dropped silently; XCoreRemote.command also drops it when
        // no proxy can be obtained.
        if (remote != null) {
            remote.command(module, cmd, floats, strings, bytes, ints, intList, strList);
        }
    }

    public void commandIntegerList(int module, int cmd, @Nullable ArrayList<Integer> strList) {
        command(module, cmd, null, null, null, null, strList, null);
    }

    public void commandStringList(int module, int cmd, @Nullable ArrayList<String> strList) {
        command(module, cmd, null, null, null, null, null, strList);
    }

    public void commandValue(int module, int cmd, @Nullable int... ints) {
        command(module, cmd, null, null, null, ints, null, null);
    }

    public void commandValue(int module, int cmd, @Nullable float... floats) {
        command(module, cmd, floats, null, null, null, null, null);
    }

    public void command(int module, int cmd, @Nullable String... strings) {
        command(module, cmd, null, strings, null, null, null, null);
    }

    /**
     * packageName must be set before initSdk starts binding, because onConnected filters events on
     * it.
     */
    public XCore(@NonNull Context context, @Nullable String servicePkg, @Nullable String serviceAction, @Nullable String appkey, @Nullable XCoreRemote.OnInitListener listener) {
        initListener = listener;
        // If either value is missing, both fall back to the remote's defaults, so a custom package
        // is never paired with the default action or the reverse.
        if(Utils.isEmptyStr(servicePkg) || Utils.isEmptyStr(serviceAction)) {
            remote = new XCoreRemote(context, appkey, null, null, this);
        } else {
            remote = new XCoreRemote(context, appkey, servicePkg, serviceAction, this);
        }
        this.packageName = remote.servicePackage;
        remote.initSdk();
    }

    @Override
    public void onConnected(String servicePkg, Boolean connected) {
        // Events for another service package are ignored entirely, including for the caller's
        // listener.
        if (Utils.equals(servicePkg, this.packageName)) {
            // On connect every saved subscription is replayed; for example, moduleObservers {3:
            // [1, 2]} results in remote.observe(3, [1, 2]).
            if (connected && moduleObservers.size() > 0) {
                for (int i = 0; i < moduleObservers.size(); i++) {
                    int module = moduleObservers.keyAt(i);
                    List<Integer> cmds = moduleObservers.get(module, null);
                    if (null == cmds) continue;
                    int[] cmdArr = new int[cmds.size()];
                    for (int j = 0; j < cmds.size(); j++) {
                        cmdArr[j] = cmds.get(j);
                    }
                    remote.observe(module, cmdArr);
                }
            }

            if (initListener != null) {
                initListener.onConnected(servicePkg, connected);
            }
        }
    }

    /**
     * Licensing events are forwarded without the package filter used in onConnected.
     */
    @Override
    public void onLicensed(String servicePkg, Boolean licensed) {
        if (initListener != null) {
            initListener.onLicensed(servicePkg, licensed);
        }
    }

    public boolean isConnected() {
        if (remote == null) return false;
        return remote.isConnected();
    }

    /**
     * Commands are merged into the saved list without duplicates, so observeModule(3, 1, 2)
     * followed by observeModule(3, 2, 4) saves [1, 2, 4]. Only this call's commands are sent now,
     * and only when connected; all saved commands are sent again on the next connect.
     */
    public boolean observeModule(int module, int ... cmds) {
        ArrayList<Integer> moduleCmds = moduleObservers.get(module, null);
        if (moduleCmds == null) {
            moduleCmds = new ArrayList<>();
            moduleObservers.put(module, moduleCmds);
        }
        for (int cmd : cmds) {
            if (!moduleCmds.contains(cmd)) moduleCmds.add(cmd);
        }

        boolean connected = isConnected();
        if (connected) {
            remote.observe(module, cmds);
        }
        return connected;
    }

    public boolean removeObserver(DataObserver observer) {
        remote.removeDataObserver(observer);
        return isConnected();
    }

    /**
     * Collects keyed values into one Bundle. build returns that same Bundle, so put calls made
     * after build still change it.
     */
    public static class BundleBuilder {
        public final Bundle bundle = new Bundle();

        public Bundle build() {
            return bundle;
        }

        public BundleBuilder enableAtOnce(boolean enabled) {
            // The flag travels as an int, 1 or 0.
            bundle.putInt(XCoreConst.AT_ONCE, enabled ? 1 : 0);
            return this;
        }

        public BundleBuilder putByteArray(byte... bytes) {
            bundle.putByteArray(XCoreConst.BYTE_ARRAY, bytes);
            return this;
        }

        public BundleBuilder putCmdId(int cmdId) {
            bundle.putInt(XCoreConst.CMD_ID, cmdId);
            return this;
        }

        public BundleBuilder putCmdIds(int... cmdIds) {
            bundle.putIntArray(XCoreConst.CMD_IDS, cmdIds);
            return this;
        }

        public BundleBuilder putFloatArray(float... floatValues) {
            bundle.putFloatArray(XCoreConst.FLOAT_ARRAY, floatValues);
            return this;
        }

        public BundleBuilder putIntArray(int... intValues) {
            bundle.putIntArray(XCoreConst.INT_ARRAY, intValues);
            return this;
        }

        public BundleBuilder putIntArrayList(@Nullable ArrayList<Integer> al) {
            bundle.putIntegerArrayList(XCoreConst.INT_LIST, al);
            return this;
        }

        public BundleBuilder putLongArray(long... longValues) {
            bundle.putLongArray(XCoreConst.LONG_ARRAY, longValues);
            return this;
        }

        public BundleBuilder putModule(int module) {
            bundle.putInt(XCoreConst.MODULE, module);
            return this;
        }

        public BundleBuilder putPackage(@NonNull String packageName) {
            // An empty package name adds no key, so packageOf then returns its empty default.
            if (Utils.isEmptyStr(packageName)) return this;
            bundle.putString(XCoreConst.PACKAGE, packageName);
            return this;
        }

        public BundleBuilder putStringArray(String... aStringValue) {
            bundle.putStringArray(XCoreConst.STRING_ARRAY, aStringValue);
            return this;
        }

        public BundleBuilder putStringArrayList(ArrayList<String> al) {
            bundle.putStringArrayList(XCoreConst.STRING_LIST, al);
            return this;
        }
    }
}
