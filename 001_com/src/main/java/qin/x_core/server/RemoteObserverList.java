/*
 * Each observer's cookie is a BitSet of the command ids it follows. register merges an id into an
 * existing observer's set or adds the observer with a fresh set; unregister clears the bit but
 * keeps the observer listed; update calls onDataChanged only on observers whose set holds the
 * bundle's "cmd_id". Every walk sits between beginBroadcast and finishBroadcast under lock, since
 * RemoteCallbackList allows one broadcast at a time.
 */
package qin.x_core.server;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import java.util.BitSet;

import qin.x_core.aidl.IDataObserver;

/**
 * 描述 客户端观察对象列表的处理过程
 */
public class RemoteObserverList extends RemoteCallbackList<IDataObserver> {

    public final Object lock = new Object();

    public boolean register(IDataObserver observer, int cmd){
        if (observer == null) {
            return false;
        }
        synchronized (lock) {
            IBinder tagetBinder = observer.asBinder();
            boolean exist = false;
            int size = beginBroadcast();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    IBinder binder = getBroadcastItem(i).asBinder();
                    // Matching is by binder, so repeat registrations of one remote object share a
                    // single BitSet.
                    if (tagetBinder.equals(binder)) {
                        BitSet cmds = (BitSet) getBroadcastCookie(i);
                        if (cmds != null) {
                            cmds.set(cmd);
                            exist = true;
                        }
                    }
                    if (exist) break;
                }
            }
            if (!exist) {
                // 256 is only the starting size; BitSet grows for larger ids, while a negative id
                // makes set throw IndexOutOfBoundsException.
                BitSet cmds = new BitSet(256);
                cmds.set(cmd);
                register(observer, cmds);
            }
            finishBroadcast();
            return true;
        }
    }

    public void unregister(IDataObserver observer,int cmd){
        if (observer == null) {
            return ;
        }
        synchronized (lock) {
            IBinder tagary = observer.asBinder();
            int size = beginBroadcast();
            for (int i = 0; i < size; i++) {
                IBinder binder = getBroadcastItem(i).asBinder();
                if (tagary == binder) {
                    BitSet cmds = (BitSet) getBroadcastCookie(i);
                    // An observer whose set becomes empty stays registered and simply receives
                    // nothing.
                    if (cmds.get(cmd)) {
                        cmds.clear(cmd);
                    }
                }
            }
            finishBroadcast();
        }
    }

    public void update(Bundle args) {
        int cmdId = args.getInt("cmd_id", Integer.MIN_VALUE);
        if (cmdId == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("the 'update' operation cmdId can't be empty!!");
        }
        synchronized (lock) {
            try {
                int size = beginBroadcast();
                for (int i = 0; i < size; i++) {
                    BitSet cmds = (BitSet) getBroadcastCookie(i);
                    // Example: with cmd_id 3, an observer holding {3, 7} is called and one holding
                    // {7} is skipped.
                    if (cmds.get(cmdId)) {
                        getBroadcastItem(i).onDataChanged(args);
                    }
                }
            } catch (Exception e) {

            } finally {
                // Runs even when a callback throws, so the next beginBroadcast does not fail.
                finishBroadcast();
            }
        }
    }

}
