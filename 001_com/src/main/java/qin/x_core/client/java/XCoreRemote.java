/*
 * Owns the binding to the remote service: it binds with the configured action and package, and it
 * authorizes with the app key once the manager binder arrives. While needConnect is set, it
 * rebinds on a handler-thread timer or after binder death. Module binders are fetched lazily
 * through the manager and cached as Proxy objects per module id; a disconnect callback or binder
 * death clears this cache. Data pushed by modules comes back through RemoteCallback to
 * onDataChanged, which fans it out on a worker pool to the registered DataObservers that listen to
 * that module.
 */
package qin.x_core.client.java;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import qin.x_core.aidl.IManager;
import qin.x_core.aidl.IModule;

public class XCoreRemote implements ServiceConnection, IBinder.DeathRecipient, RemoteCallback.OnDataChangListener {
    public interface OnInitListener {
        void onConnected(String packageName, Boolean connected);
        void onLicensed(String packageName, Boolean licensed);
    }

    public final static String DEF_ACTION = "qin.x_core.sdk";
    public final static String DEF_PKG = "qin.x_core";
    public final Context context;
    /**
     * Runs on its own HandlerThread, so retry timers do not use the caller's looper.
     */
    public final Handler handler;
    public final String appKey;

    /**
     * Maps module id to proxy; only proxies with a non-null module binder are stored.
     */
    public final SparseArray<Proxy> proxies = new SparseArray<>();
    public final ArrayList<DataObserver> observers = new ArrayList<>();
    public IManager manager = null;
    public boolean bound = false;

    public final String servicePackage;
    public final String serviceAction;
    /**
     * Set by initSdk and cleared by deinitSdk; the retry task and binderDied rebind only while it
     * is true.
     */
    public boolean needConnect = false;

    public boolean licensed = false;
    public OnInitListener initListener = null;
    public final ExecutorService executor = Executors.newFixedThreadPool(3);

    public XCoreRemote(Context context, String appKey, @Nullable String servicePackage, @Nullable String serviceAction, @Nullable OnInitListener listener) {
        this.context = context;
        HandlerThread thread = new HandlerThread("remote connection");
        thread.start();
        Looper looper = thread.getLooper();
        handler = new Handler(looper);
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A null or empty app key falls back to the manifest meta-data value xcore_appkey, and to
        // the empty string when there is no meta-data.
        this.appKey = appKey == null || appKey.isEmpty() ? (appInfo.metaData == null ? "" : appInfo.metaData.getString("xcore_appkey", "")) : appKey;
        // A null package or action is replaced by the defaults above.
        this.servicePackage = servicePackage == null ? DEF_PKG : servicePackage;
        this.serviceAction = serviceAction == null ? DEF_ACTION : serviceAction;
        initListener = listener;
    }

    public void addDataObserver(@NonNull DataObserver observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    @Override
    public void binderDied() {
        Log.e("XCore", "==> binderDied needConn : " + needConnect);
        if (manager != null) {
            manager.asBinder().unlinkToDeath(this, 0);
        }
        manager = null;
        bound = false;
        licensed = false;
        // Cached proxies hold binders from the dead service, so they are dropped and fetched again
        // after reconnecting.
        proxies.clear();
        if (needConnect) {
            bind2();
        }
    }

    public void command(int module, int cmd, @Nullable float[] floats, @Nullable String[] strings, @Nullable byte[] bytes, @Nullable int[] ints, @Nullable ArrayList<Integer> intList, @Nullable ArrayList<String> strList) {
        Proxy proxy = getProxy(module);
        if (proxy != null) {
            proxy.command(cmd, floats, strings, bytes, ints, intList, strList);
        }
    }

    /**
     * needConnect is cleared first, which stops the retry task and binderDied from binding again.
     */
    public void deinitSdk() {
        needConnect = false;
        if (bound) {
            context.unbindService(this);
        }
        bound = false;
    }

    public Bundle valueOf(int module, int cmd, @Nullable int... ints) {
        Proxy proxy = getProxy(module);
        // An unavailable module yields an empty Bundle, while a failed remote call inside
        // Proxy.valueOf yields null.
        return proxy == null ? new Bundle() : proxy.valueOf(cmd, Integer.MIN_VALUE, ints);
    }

    public void initSdk() {
        needConnect = true;
        bind2();
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isConnected() {
        return manager != null;
    }

    @Override
    public void onDataChanged(final int module, final @NonNull Bundle bundle) {
        // Delivered off the binder thread; observers is copied under its lock, so adding or
        // removing observers concurrently does not disturb delivery.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DataObserver> snapshot;
                synchronized (observers) {
                    snapshot = new ArrayList<>(observers);
                }
                for (DataObserver o : snapshot) {
                    if (o.isListening(module))
                        o.onReceiver(bundle);
                }
            }
        });
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.e("XCore", "==> onServiceConnected onConnected service: " + service);
        if (service != null) {
            manager = IManager.Stub.asInterface(service);
            try {
                service.linkToDeath(this, 0);
                // If linkToDeath or authorize throws, licensed keeps its previous value and the
                // manager is kept, so the service still counts as bound.
                licensed = manager == null ? false : manager.authorize(context.getPackageName(), appKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bound = manager != null;
        if (bound && initListener != null) {
            // initListener is null-checked here, as in onServiceDisconnected.
            initListener.onConnected(servicePackage, bound);
            initListener.onLicensed(servicePackage, licensed);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.e("XCore", "==> onServiceDisconnected ComponentName: " + name);
        bound = false;
        manager = null;
        // No rebind is started here; the binding made with BIND_AUTO_CREATE stays registered, so
        // the system reconnects when the service comes back.
        proxies.clear();
        if (initListener != null) {
            initListener.onConnected(servicePackage, bound);
        }
    }

    /**
     * Each command is first enabled in the proxy callback, so its data passes the filter, and then
     * the callback is registered with AT_ONCE set. A RemoteException skips only that command.
     */
    public void observe(int module, @NonNull int... cmds) {
        Proxy proxy = getProxy(module);
        if (proxy == null || cmds == null) return;
        for (int cmd : cmds) {
            proxy.callback.enable(cmd);
            try {
                Bundle data = new XCore.BundleBuilder()
                        .putPackage(proxy.context.getPackageName())
                        .putModule(proxy.module.id())
                        .putCmdIds(cmd)
                        .enableAtOnce(true)
                        .build();
                Log.e("XCore", "data:" + data);
                proxy.module.register(proxy.callback, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeDataObserver(@NonNull DataObserver observer) {
        synchronized (observers) {
            if (observers.contains(observer)) {
                observers.remove(observer);
            }
        }
    }

    /**
     * Any pending retry is cancelled first, so at most one is queued. When a manager is already
     * connected, nothing is bound and no retry is scheduled.
     */
    public final void bind2() {
        Intent intent = new Intent(serviceAction);
        intent.setPackage(servicePackage);
        handler.removeCallbacks(retryTask);
        Log.e("XCore", "==> bind() manager: " + manager);
        if (manager == null) {
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            // retry after a random 1-2 s if the service has not connected by then
            handler.postDelayed(retryTask, new Random().nextInt(1000) + 1000);
        }
    }

    /**
     * Returns the cached proxy, or asks the manager for the module binder. When manager is null or
     * the call throws, the exception is printed and null is returned. A lookup that returns no
     * binder is not cached, so the next call asks again.
     */
    @Nullable
    public final Proxy getProxy(int module) {
        if (proxies.indexOfKey(module) < 0) {
            Bundle data = new XCore.BundleBuilder().putPackage(context.getPackageName()).putModule(module).build();
            try {
                IModule moduleInterface = manager.getModule(data);
                RemoteCallback callback = new RemoteCallback(module);
                callback.setListener(this);
                Proxy proxy = new Proxy(context, moduleInterface, callback);
                if (moduleInterface != null)
                    proxies.put(module, proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return proxies.get(module, null);
    }
    /**
     * Runs on the handler thread and rebinds only while a connection is still wanted and none
     * exists. bind2 reschedules it, so attempts repeat until onServiceConnected sets manager.
     */
    public final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            if (needConnect && manager == null) {
                bind2();
            }
        }
    };
}
