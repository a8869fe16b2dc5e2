/*
 * Runs the client side of a module service connection. The constructor starts binding, and a
 * main-thread retry repeats it until onServiceConnected stores the toolkit and replays every
 * recorded module and code through Remote.observe. Updates come back through onChanged and are
 * fanned out to observers. On disconnect or binder death, lost drops the toolkit and Remote's
 * caches and binds again, so the replay happens on each new connection.
 */
package com.valdetra.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.valdetra.ipc.IRemoteModule;
import com.valdetra.ipc.IRemoteToolkit;
import com.valdetra.ipc.RemoteModuleProxy;

import java.util.ArrayList;
import java.util.Random;

/**
 * Binds one car service, keeps the observed module codes and registers them again on every
 * connection, and hands each update to the observers listening to its module on the main thread.
 */
public class ModuleManager implements ServiceConnection, IBinder.DeathRecipient, RemoteCallback.MessageListener {

    /**
     * The package and action that the one-argument constructor binds to.
     */
    public final static String DEF_PKG = "com.valdetra.ms";
    public final static String DEF_ACTION = "com.valdetra.ms.toolkit";

    public final Context context;
    public final String servicePackage;
    public final String serviceAction;
    /**
     * A main-looper handler that runs the bind retries, the observer delivery and the cleanup
     * after binder death.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final Remote remote = new Remote();
    /**
     * Every observer is offered every update, and isListening picks by module.
     */
    public final ArrayList<MessageObserver> observers = new ArrayList<>();
    // module id -> codes to register again after (re)connecting
    public final SparseArray<ArrayList<Integer>> moduleObservers = new SparseArray<>();
    /**
     * Non-null while connected: it is set in onServiceConnected and cleared in lost.
     */
    public IRemoteToolkit toolkit = null;

    public ModuleManager(Context context) {
        this(context, DEF_PKG, DEF_ACTION);
    }

    public ModuleManager(Context context, String servicePkg, String action) {
        this.context = context;
        this.servicePackage = servicePkg;
        this.serviceAction = action;
        bind();
    }

    public boolean isConnected() {
        return toolkit != null;
    }

    public void addObserver(MessageObserver observer) {
        // Adding the same observer twice has no effect.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Records the codes first, so they are registered on the next connection even when not
     * connected now.
     */
    public void observeModule(int module, int... codes) {
        ArrayList<Integer> moduleCodes = moduleObservers.get(module);
        if (moduleCodes == null) {
            moduleCodes = new ArrayList<>();
            moduleObservers.put(module, moduleCodes);
        }
        for (int code : codes) {
            // Codes already recorded are not stored again, e.g. observeModule(3, 5, 5) records 5
            // once.
            if (!moduleCodes.contains(code)) moduleCodes.add(code);
        }
        // When connected, the codes are registered now as well; otherwise the replay in
        // onServiceConnected does it.
        if (isConnected()) {
            remote.observe(module, codes);
        }
    }

    /**
     * Binds while no service is held and retries after a random 1-2 s until one connects.
     */
    public final void bind() {
        // Cancelling any queued retry first keeps at most one retry pending.
        mHandler.removeCallbacks(retryTask);
        if (toolkit == null) {
            Intent intent = new Intent(serviceAction);
            intent.setPackage(servicePackage);
            try {
                context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                Log.e("ModuleManager", "bind " + servicePackage + " failed: " + e);
            }
            // A retry is scheduled even when bindService threw; nextInt(1000) + 1000 gives a delay
            // of 1000 to 1999 ms.
            mHandler.postDelayed(retryTask, new Random().nextInt(1000) + 1000);
        }
    }

    public final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // A connection may have arrived while the retry waited, so it binds again only when
            // there is still no toolkit.
            if (toolkit == null) {
                bind();
            }
        }
    };

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.e("ModuleManager", "==> onServiceConnected " + name + " service: " + service);
        // A null binder leaves toolkit null, so the pending retry keeps trying.
        if (service == null) return;
        toolkit = IRemoteToolkit.Stub.asInterface(service);
        try {
            // Linking routes binder death to binderDied; if linking fails, the failure is only
            // printed and the connection is still used.
            service.linkToDeath(this, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mHandler.removeCallbacks(retryTask);
        // Each module's recorded codes are copied into an int[] to fit the varargs of observe.
        for (int i = 0; i < moduleObservers.size(); i++) {
            ArrayList<Integer> codes = moduleObservers.valueAt(i);
            int[] codeArr = new int[codes.size()];
            for (int j = 0; j < codes.size(); j++) {
                codeArr[j] = codes.get(j);
            }
            remote.observe(moduleObservers.keyAt(i), codeArr);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.e("ModuleManager", "==> onServiceDisconnected " + name);
        lost();
    }

    @Override
    public void binderDied() {
        // binderDied is called on a binder thread, so posting runs lost on the main thread with
        // the other state changes.
        mHandler.post(this::lost);
    }

    /**
     * Drops the service and everything got from it, then binds again.
     */
    private void lost() {
        if (toolkit != null) {
            toolkit.asBinder().unlinkToDeath(this, 0);
        }
        toolkit = null;
        // Proxies and callbacks belong to the dead connection; clearing them makes getProxy and
        // observe build new ones from the next toolkit.
        remote.proxies.clear();
        remote.callbacks.clear();
        bind();
    }

    @Override
    public void onChanged(final int moduleId, final Message message) {
        // Updates arrive on binder threads; observers get them on the main thread, after they
        // are fully constructed.
        mHandler.post(() -> {
            // A copy is iterated, so an observer can add or remove observers while it is being
            // called.
            for (MessageObserver o : new ArrayList<>(observers)) {
                if (o.isListening(moduleId)) o.onReceiver(message);
            }
        });
    }

    /**
     * The modules of the bound service, each got once per connection.
     */
    public class Remote {
        public final SparseArray<RemoteModuleProxy> proxies = new SparseArray<>();
        public final SparseArray<RemoteCallback> callbacks = new SparseArray<>();

        /**
         * Returns false when the module can't be reached, so the command was not sent.
         */
        public boolean command(int module, int cmd, int... ints) {
            return command(module, cmd, ints, null, null);
        }

        public boolean command(int module, int cmd, int[] ints, float[] flts, String[] strs) {
            RemoteModuleProxy proxy = getProxy(module);
            // False when not connected or when the service has no such module.
            if (proxy == null) return false;
            proxy.cmd(cmd, ints, flts, strs);
            return true;
        }

        /**
         * One callback per module, registered once per code and asked for the current value at
         * once (type 1).
         */
        public void observe(int module, int... codes) {
            RemoteModuleProxy proxy = getProxy(module);
            if (proxy == null) return;
            RemoteCallback callback = callbacks.get(module);
            // One callback per module is kept and reused, so codes added later for that module
            // reach the same listener.
            if (callback == null) {
                callback = new RemoteCallback(module);
                callback.setMessageListener(ModuleManager.this);
                callbacks.put(module, callback);
            }
            for (int code : codes) {
                callback.enableAtOnce(code);
                proxy.register(callback, code, 1);
            }
        }

        public RemoteModuleProxy getProxy(int module) {
            // The field is read once, so the null check and the call use the same toolkit.
            IRemoteToolkit toolkit = ModuleManager.this.toolkit;
            if (toolkit == null) return null;
            RemoteModuleProxy proxy = proxies.get(module);
            if (proxy == null) {
                try {
                    IRemoteModule remoteModule = toolkit.getRemoteModule(module);
                    // Nothing is cached on a null module or a RemoteException, so the next call
                    // asks the service again.
                    if (remoteModule == null) return null;
                    proxy = new RemoteModuleProxy();
                    proxy.setRemoteModule(remoteModule);
                    proxies.put(module, proxy);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return proxy;
        }
    }
}
