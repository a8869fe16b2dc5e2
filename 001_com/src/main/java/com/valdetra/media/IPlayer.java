/*
 * Defines a Binder interface for controlling a media player from another process, together with
 * the code that carries each call across. A caller gets an IPlayer from Stub.asInterface: in the
 * same process that is the Stub subclass itself, otherwise a Proxy that packs each call into a
 * Parcel with the interface token and a numeric code and sends it through the remote IBinder. On
 * the receiving side Stub.onTransact checks the token, reads the arguments in the order the Proxy
 * wrote them, calls the matching method and writes an exception header and any result back. Proxy
 * and Stub must agree on the descriptor and on every code number, and share a static fallback
 * implementation used when the remote side does not handle a transaction. Default is an
 * implementation whose methods do nothing and return zero, false or null.
 */
package com.valdetra.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.valdetra.media.entities.MediaSource;

/**
 * Contract that both the in-process service (through Stub) and the cross-process Proxy fulfil, so
 * callers need not know which one they hold.
 */
public interface IPlayer extends IInterface {

    /**
     * Only some methods declare RemoteException; the rest still pass remote failures through
     * Proxy.rethrowUnchecked, so a caller of any method here can receive a RemoteException even
     * where the compiler does not demand it be caught.
     */
    public int audioSessionId() throws RemoteException;
    public int getPlayMode() throws RemoteException;
    public MediaSource getPlayingSong() throws RemoteException;
    public int getProgress() throws RemoteException;
    /**
     * Declared without a throws clause, so the Proxy version must wrap its Parcel work and rethrow
     * checked exceptions unchecked.
     */
    public boolean isPlaying();
    public boolean play();
    public boolean playLast();
    /**
     * Both ids travel as two ints in this order, listId first, and the receiving side must read
     * them in the same order.
     */
    public void playListWithId(int listId, int songId);
    public boolean playNext();
    public void playWithId(int id) throws RemoteException;
    public void playWithPath(String path) throws RemoteException;
    public void registerCallback(ICallback cb) throws RemoteException;
    public void registerCallback2(ICallback2 cb) throws RemoteException;
    public void registerOnlineCallback(IOnlineCallback cb) throws RemoteException;


    /**
     * The position is passed as a single int, so the reachable range is that of a Java int.
     */
    public boolean seekTo(int ms);
    public void setPlayMode(int mode);
    public void unregisterCallback(ICallback cb);
    public void unregisterCallback2(ICallback2 cb) throws RemoteException;
    public void unregisterOnlineCallback(IOnlineCallback cb) throws RemoteException;

    /**
     * Sent with code 7 even though it is declared after the other methods; code numbers, not
     * declaration order, tie the Proxy to the Stub.
     */
    public boolean pause();
    /**
     * Server-side base class: a service subclasses it, implements the IPlayer methods, and hands
     * the instance out as an IBinder; incoming transactions land in onTransact and are routed to
     * those methods.
     */
    abstract class Stub extends Binder implements IPlayer {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface on
         * every Stub case, so both sides must use exactly this string or every call is refused.
         */
        private static final String DESCRIPTOR = "com.valdetra.media.IPlayer";
        /**
         * Codes 1 to 20 identify each method on the wire; getPlayingSong and getPlayMode use the
         * bare numbers 10 and 11 in both the Proxy and the onTransact switch, so those two must be
         * kept in step by hand if the numbering changes.
         */
        static final int TRANSACTION_audioSessionId = 14;
        static final int TRANSACTION_getProgress = 9;
        static final int TRANSACTION_isPlaying = 8;
        static final int TRANSACTION_pause = 7;
        static final int TRANSACTION_play = 1;
        static final int TRANSACTION_playLast = 5;
        static final int TRANSACTION_playListWithId = 2;
        static final int TRANSACTION_playNext = 6;
        static final int TRANSACTION_playWithId = 4;
        static final int TRANSACTION_playWithPath = 3;
        static final int TRANSACTION_registerCallback = 15;
        static final int TRANSACTION_registerCallback2 = 17;
        static final int TRANSACTION_registerOnlineCallback = 19;
        static final int TRANSACTION_seekTo = 12;
        static final int TRANSACTION_setPlayMode = 13;
        static final int TRANSACTION_unregisterCallback = 16;
        static final int TRANSACTION_unregisterCallback2 = 18;
        static final int TRANSACTION_unregisterOnlineCallback = 20;

        /**
         * Client-side implementation used when the service lives in another process; each method
         * marshals its arguments, calls transact on mRemote and unmarshals the reply.
         */
        public static class Proxy implements IPlayer {
            /**
             * Static fallback shared by every Proxy: when transact returns false, meaning the
             * remote side did not handle the code, a method delegates here instead of reading the
             * reply. Set through Stub.setDefaultImpl.
             */
            public static IPlayer sDefaultImpl;
            /**
             * Binder of the remote Stub; all calls go through it and asBinder returns it
             * unchanged.
             */
            public final IBinder mRemote;

            /**
             * Only Stub.asInterface creates proxies in the shown code, and only for a non-null
             * binder that has no local IPlayer attached.
             */
            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Common request shape for every call: obtain two Parcels, write the token, transact
             * synchronously with flags 0, then either read the reply or use the fallback. For
             * example, if the service returns 42, the Stub writes a no-exception header and then
             * 42, and readException followed by readInt returns 42 here.
             */
            public int audioSessionId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must come first in every request because the Stub's enforceInterface reads
                    // the token before any argument.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The reply is read when the remote side handled the call, or when there is no
                    // fallback to use; only an unhandled call with a fallback set skips the reply
                    // and asks Stub.getDefaultImpl instead.
                    if (this.mRemote.transact(14, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // Rethrows any exception the service side recorded in the reply before the
                        // result is read, so an error is never mistaken for a value.
                        reply.readException();
                        return reply.readInt();
                    }
                    int audioSessionId = Stub.getDefaultImpl().audioSessionId();
                    return audioSessionId;
                } finally {
                    // Both Parcels go back to the pool in finally, on both the return and the
                    // exception path; they must not be used after this point.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Uses the literal code 11, which must match the case 11 branch of onTransact.
             */
            public int getPlayMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int playMode;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Same rule as the other calls: read the reply when the call was handled or no
                    // fallback exists.
                    if (this.mRemote.transact(11, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        playMode = reply.readInt();
                    } else {
                        playMode = Stub.getDefaultImpl().getPlayMode();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return playMode;
            }

            /**
             * Uses the literal code 10; the reply carries an int presence flag before the
             * MediaSource itself.
             */
            public MediaSource getPlayingSong() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                MediaSource mediaSource = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The same decision as in the other calls, with the test inverted: only an
                    // unhandled call with a fallback set returns the fallback's result.
                    if (!this.mRemote.transact(10, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        mediaSource = Stub.getDefaultImpl().getPlayingSong();
                        return mediaSource;
                    }
                    reply.readException();
                    // A flag of 0 means the service had no song and the method returns null; any
                    // other value means a MediaSource follows and is rebuilt with its CREATOR.
                    if (reply.readInt() != 0) {
                        mediaSource = MediaSource.CREATOR.createFromParcel(reply);
                    }
                    return mediaSource;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The reply carries the progress as one int, read after the exception header.
             */
            public int getProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(9, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int progress = Stub.getDefaultImpl().getProgress();
                    return progress;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Booleans travel as ints: the Stub writes 1 for true and 0 for false.
             */
            public boolean isPlaying() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result = false;
                    try {
                        data.writeInterfaceToken(Stub.DESCRIPTOR);
                        // Falls through to reading the reply when the call was handled, and also
                        // when it was not handled but no fallback is set.
                        if (!this.mRemote.transact(Stub.TRANSACTION_isPlaying, data, reply, 0)) {
                            if (Stub.getDefaultImpl() != null) {
                                result = Stub.getDefaultImpl().isPlaying();
                                return result;
                            }
                        }
                        reply.readException();
                        // Any nonzero value counts as true, so a reply of 1 gives true and 0
                        // leaves result false.
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            /**
             * Same request and reply shape as isPlaying, sent with code 7.
             */
            public boolean pause() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result = false;
                    try {
                        data.writeInterfaceToken(Stub.DESCRIPTOR);
                        if (!this.mRemote.transact(Stub.TRANSACTION_pause, data, reply, 0)) {
                            if (Stub.getDefaultImpl() != null) {
                                result = Stub.getDefaultImpl().pause();
                                return result;
                            }
                        }
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            /**
             * Sends no arguments; the boolean answer arrives as an int, with nonzero meaning true.
             */
            public boolean play() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result = false;
                    try {
                        data.writeInterfaceToken(Stub.DESCRIPTOR);
                        if (!this.mRemote.transact(Stub.TRANSACTION_play, data, reply, 0)) {
                            if (Stub.getDefaultImpl() != null) {
                                result = Stub.getDefaultImpl().play();
                                return result;
                            }
                        }
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            /**
             * Same shape as play, sent with code 5.
             */
            public boolean playLast() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result = false;
                    try {
                        data.writeInterfaceToken(Stub.DESCRIPTOR);
                        if (!this.mRemote.transact(Stub.TRANSACTION_playLast, data, reply, 0)) {
                            if (Stub.getDefaultImpl() != null) {
                                result = Stub.getDefaultImpl().playLast();
                                return result;
                            }
                        }
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            /**
             * Writes no result; readException is still called so a failure on the service side
             * surfaces here.
             */
            public void playListWithId(int listId, int songId) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(Stub.DESCRIPTOR);
                        // listId is written before songId; onTransact reads them back in that
                        // order.
                        data.writeInt(listId);
                        data.writeInt(songId);
                        // A handled call only needs its exception header read, since this method
                        // returns nothing.
                        if (this.mRemote.transact(Stub.TRANSACTION_playListWithId, data, reply, 0) || Stub.getDefaultImpl() == null) {
                            reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().playListWithId(listId, songId);
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            /**
             * Same shape as play, sent with code 6.
             */
            public boolean playNext() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result = false;
                    try {
                        data.writeInterfaceToken(Stub.DESCRIPTOR);
                        if (!this.mRemote.transact(Stub.TRANSACTION_playNext, data, reply, 0)) {
                            if (Stub.getDefaultImpl() != null) {
                                result = Stub.getDefaultImpl().playNext();
                                return result;
                            }
                        }
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            /**
             * Unlike the boolean commands, this one declares RemoteException and so needs no
             * rethrow wrapper.
             */
            public void playWithId(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(id);
                    if (this.mRemote.transact(Stub.TRANSACTION_playWithId, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().playWithId(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The path is sent as a Parcel string and a null path is written as it stands; on the
             * service side it arrives through readString.
             */
            public void playWithPath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(path);
                    if (this.mRemote.transact(Stub.TRANSACTION_playWithPath, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().playWithPath(path);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the callback's Binder rather than the object, so the service can call back
             * into this process through it.
             */
            public void registerCallback(ICallback iCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder iBinder = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing on asBinder.
                    if (iCallback != null) {
                        iBinder = iCallback.asBinder();
                    }
                    // A strong reference keeps the callback's Binder reachable on the service side
                    // for as long as that side holds it.
                    data.writeStrongBinder(iBinder);
                    if (this.mRemote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().registerCallback(iCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape as registerCallback, with an ICallback2 sent under code 17.
             */
            public void registerCallback2(ICallback2 iCallback2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder iBinder = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (iCallback2 != null) {
                        iBinder = iCallback2.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    if (this.mRemote.transact(Stub.TRANSACTION_registerCallback2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().registerCallback2(iCallback2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape as registerCallback, with an IOnlineCallback sent under code 19.
             */
            public void registerOnlineCallback(IOnlineCallback iOnlineCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder iBinder = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (iOnlineCallback != null) {
                        iBinder = iOnlineCallback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    if (this.mRemote.transact(Stub.TRANSACTION_registerOnlineCallback, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().registerOnlineCallback(iOnlineCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The position is sent as one int, and the boolean answer arrives as an int with
             * nonzero meaning true.
             */
            public boolean seekTo(int ms) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result = false;
                    try {
                        data.writeInterfaceToken(Stub.DESCRIPTOR);
                        // The argument goes after the token, matching the single readInt in the
                        // code 12 branch of onTransact.
                        data.writeInt(ms);
                        if (!this.mRemote.transact(Stub.TRANSACTION_seekTo, data, reply, 0)) {
                            if (Stub.getDefaultImpl() != null) {
                                result = Stub.getDefaultImpl().seekTo(ms);
                                return result;
                            }
                        }
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            /**
             * Sends the mode as one int and expects no result, only the exception header.
             */
            public void setPlayMode(int mode) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(Stub.DESCRIPTOR);
                        data.writeInt(mode);
                        if (this.mRemote.transact(Stub.TRANSACTION_setPlayMode, data, reply, 0) || Stub.getDefaultImpl() == null) {
                            reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setPlayMode(mode);
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            /**
             * Declared without a throws clause, so unlike the other register and unregister calls
             * it wraps its body and rethrows failures unchecked.
             */
            public void unregisterCallback(ICallback iCallback) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    IBinder iBinder = null;
                    try {
                        data.writeInterfaceToken(Stub.DESCRIPTOR);
                        if (iCallback != null) {
                            iBinder = iCallback.asBinder();
                        }
                        data.writeStrongBinder(iBinder);
                        // Removal is keyed by the Binder sent here; how the service matches it
                        // against a registered callback is up to the implementation.
                        if (this.mRemote.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0) || Stub.getDefaultImpl() == null) {
                            reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().unregisterCallback(iCallback);
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            /**
             * Mirrors registerCallback2 under code 18 and declares RemoteException directly.
             */
            public void unregisterCallback2(ICallback2 iCallback2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder iBinder = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (iCallback2 != null) {
                        iBinder = iCallback2.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    if (this.mRemote.transact(Stub.TRANSACTION_unregisterCallback2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().unregisterCallback2(iCallback2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Mirrors registerOnlineCallback under code 20.
             */
            public void unregisterOnlineCallback(IOnlineCallback iOnlineCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder iBinder = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (iOnlineCallback != null) {
                        iBinder = iOnlineCallback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    if (this.mRemote.transact(Stub.TRANSACTION_unregisterOnlineCallback, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().unregisterOnlineCallback(iOnlineCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // Rethrows checked exceptions such as RemoteException from methods that do not declare them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // Generic erasure makes the cast unchecked at run time, so the original exception,
                // checked or not, is thrown as it is. The RuntimeException return type only lets
                // callers write throw rethrowUnchecked(...) so the compiler sees the method end
                // there.
                throw (T) thrown;
            }
        }

        /**
         * Registering this object under the descriptor makes queryLocalInterface return it, which
         * is how asInterface detects a same-process caller and skips the Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; a local IPlayer attached under the descriptor is
         * returned directly, so its calls skip Parcel marshalling, and any other binder is wrapped
         * in a new Proxy.
         */
        public static IPlayer asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards against an object registered under the same descriptor
            // that does not implement IPlayer; such a binder is treated as remote.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IPlayer)) ? new Proxy(iBinder) : (IPlayer) queryLocalInterface;
        }

        /**
         * Returns null until setDefaultImpl succeeds; Proxy methods check this before each
         * fallback.
         */
        public static IPlayer getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can succeed at most once: after a non-null value is stored, any later call throws, even
         * with null. A null argument while nothing is set returns false and stores nothing.
         */
        public static boolean setDefaultImpl(IPlayer iPlayer) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iPlayer == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iPlayer;
                return true;
            }
        }

        /**
         * The Stub is its own Binder, so handing it out as an IBinder gives remote callers a way
         * to reach onTransact.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming transaction by code: each case checks the token, reads the
         * arguments, calls the subclass's method and writes a no-exception header plus any result.
         * Returning true tells the Binder layer that the code was handled, which is what makes
         * transact return true on the Proxy side.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // One fixed code bypasses the switch entirely and is answered with just the descriptor
            // string.
            if (code != 1598968902) {
                boolean play;
                switch (code) {
                    case TRANSACTION_play /*1*/:
                        // Reads and checks the token the Proxy wrote; this must happen before any
                        // argument is read, because the token comes first in the Parcel.
                        data.enforceInterface(descriptor);
                        play = play();
                        reply.writeNoException();
                        // Encodes the boolean as 1 or 0, matching the Proxy's nonzero test.
                        reply.writeInt(play ? 1 : 0);
                        return true;
                    case TRANSACTION_playListWithId /*2*/:
                        data.enforceInterface(descriptor);
                        // Java evaluates arguments left to right, so the first readInt is listId
                        // and the second songId, the order in which the Proxy wrote them.
                        playListWithId(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_playWithPath /*3*/:
                        data.enforceInterface(descriptor);
                        playWithPath(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_playWithId /*4*/:
                        data.enforceInterface(descriptor);
                        playWithId(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_playLast /*5*/:
                        data.enforceInterface(descriptor);
                        boolean playLast = playLast();
                        reply.writeNoException();
                        reply.writeInt(playLast ? 1 : 0);
                        return true;
                    case TRANSACTION_playNext /*6*/:
                        data.enforceInterface(descriptor);
                        play = playNext();
                        reply.writeNoException();
                        reply.writeInt(play ? 1 : 0);
                        return true;
                    case TRANSACTION_pause /*7*/:
                        data.enforceInterface(descriptor);
                        play = pause();
                        reply.writeNoException();
                        reply.writeInt(play ? 1 : 0);
                        return true;
                    case TRANSACTION_isPlaying /*8*/:
                        data.enforceInterface(descriptor);
                        play = isPlaying();
                        reply.writeNoException();
                        reply.writeInt(play ? 1 : 0);
                        return true;
                    case TRANSACTION_getProgress /*9*/:
                        data.enforceInterface(descriptor);
                        int progress = getProgress();
                        reply.writeNoException();
                        reply.writeInt(progress);
                        return true;
                    // Bare code 10, matching the Proxy's getPlayingSong call.
                    case 10:
                        data.enforceInterface(descriptor);
                        MediaSource playingSong = getPlayingSong();
                        reply.writeNoException();
                        // Writes 1 before the object so the Proxy knows a MediaSource follows, or
                        // 0 alone when there is no playing song.
                        if (playingSong != null) {
                            reply.writeInt(1);
                            // Passes flag 1 to writeToParcel because the object is written as a
                            // return value rather than as an argument.
                            playingSong.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    // Bare code 11, matching the Proxy's getPlayMode call.
                    case 11:
                        data.enforceInterface(descriptor);
                        int playMode = getPlayMode();
                        reply.writeNoException();
                        reply.writeInt(playMode);
                        return true;
                    case TRANSACTION_seekTo /*12*/:
                        data.enforceInterface(descriptor);
                        boolean seekTo = seekTo(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(seekTo ? 1 : 0);
                        return true;
                    case TRANSACTION_setPlayMode /*13*/:
                        data.enforceInterface(descriptor);
                        setPlayMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_audioSessionId /*14*/:
                        data.enforceInterface(descriptor);
                        int audioSessionId = audioSessionId();
                        reply.writeNoException();
                        reply.writeInt(audioSessionId);
                        return true;
                    case TRANSACTION_registerCallback /*15*/:
                        data.enforceInterface(descriptor);
                        // Turns the received Binder back into an ICallback; for a caller in
                        // another process this is a proxy to the caller's own callback object.
                        registerCallback(ICallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_unregisterCallback /*16*/:
                        data.enforceInterface(descriptor);
                        unregisterCallback(ICallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_registerCallback2 /*17*/:
                        data.enforceInterface(descriptor);
                        // Same conversion as for ICallback, applied to the ICallback2 sent under
                        // code 17.
                        registerCallback2(com.valdetra.media.ICallback2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_unregisterCallback2 /*18*/:
                        data.enforceInterface(descriptor);
                        unregisterCallback2(com.valdetra.media.ICallback2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_registerOnlineCallback /*19*/:
                        data.enforceInterface(descriptor);
                        // Same conversion, applied to the IOnlineCallback sent under code 19.
                        registerOnlineCallback(com.valdetra.media.IOnlineCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_unregisterOnlineCallback /*20*/:
                        data.enforceInterface(descriptor);
                        unregisterOnlineCallback(com.valdetra.media.IOnlineCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to the Binder base class, which can return false; the
                        // Proxy then uses its fallback when one is set.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // Answers the fixed code with the descriptor and no exception header, unlike every
            // other case.
            reply.writeString(descriptor);
            return true;
        }
    }

    /**
     * Implementation that does nothing: queries return 0, false or null and commands are ignored.
     * It can be passed to Stub.setDefaultImpl so unhandled Proxy calls get these empty answers.
     */
    public static class Default implements IPlayer {
        @Override
        public int audioSessionId() {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // Returns null, so an instance cannot be sent over Binder or passed to anything that
            // needs a real binder.
            return null;
        }

        @Override
        public int getPlayMode() {
            return 0;
        }

        @Override
        public MediaSource getPlayingSong() {
            return null;
        }

        @Override
        public int getProgress() {
            return 0;
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public boolean pause() {
            return false;
        }

        @Override
        public boolean play() {
            return false;
        }

        @Override
        public boolean playLast() {
            return false;
        }

        /**
         * Ignores both arguments, as every void method in this class does.
         */
        @Override
        public void playListWithId(int flag, int id) {
        }

        @Override
        public boolean playNext() {
            return false;
        }

        @Override
        public void playWithId(int id) {
        }

        @Override
        public void playWithPath(String path) {
        }

        @Override
        public void registerCallback(ICallback cb) {
        }

        @Override
        public void registerCallback2(ICallback2 cb) {
        }

        @Override
        public void registerOnlineCallback(IOnlineCallback cb) {
        }

        @Override
        public boolean seekTo(int ms) {
            return false;
        }

        @Override
        public void setPlayMode(int mode) {
        }

        @Override
        public void unregisterCallback(ICallback cb) {
        }

        @Override
        public void unregisterCallback2(ICallback2 cb) {
        }

        @Override
        public void unregisterOnlineCallback(IOnlineCallback cb) {
        }
    }
}
