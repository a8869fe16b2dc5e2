/*
 * Forwards each call to the IRemoteModule held in mRemoteModule, while itself being a Binder stub
 * so it can be handed out as an IRemoteModule. Until setRemoteModule supplies a target, commands
 * are dropped and queries return null or the caller's default. A RemoteException from the target
 * is printed and swallowed in the same way, so callers never see it. The convenience overloads
 * pack int arguments into an int array and leave the float and string arrays null, and getI and
 * getS unwrap the first element of the reply.
 */
package com.valdetra.ipc;

import android.os.RemoteException;

public class RemoteModuleProxy extends IRemoteModule.Stub {
    /**
     * Target of all forwarding; null means not connected, and it can be replaced or cleared at any
     * time through setRemoteModule.
     */
    private IRemoteModule mRemoteModule;

    /**
     * Sends actionID with all three argument arrays null.
     */
    public void cmd(int actionID) {
        if (this.mRemoteModule != null) {
            try {
                this.mRemoteModule.cmd(actionID, null, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.valdetra.ipc.IRemoteModule
    public void cmd(int actionID, int[] ints, float[] flts, String[] strs) {
        if (this.mRemoteModule != null) {
            try {
                this.mRemoteModule.cmd(actionID, ints, flts, strs);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the target's reply unchanged, which may itself be null, so callers must handle null
     * both for that and for the no-target or failed-call cases.
     */
    @Override // com.valdetra.ipc.IRemoteModule
    public ModuleObject get(final int cmdCode, final int[] ints, final float[] flts,
                            final String[] strs) {
        if (this.mRemoteModule != null) {
            try {
                return this.mRemoteModule.get(cmdCode, ints, flts, strs);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override // com.valdetra.ipc.IRemoteModule
    public void register(IModuleCallback callback, int cmdCode, int type) {
        if (this.mRemoteModule != null) {
            try {
                this.mRemoteModule.register(callback, cmdCode, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.valdetra.ipc.IRemoteModule
    public void unregister(IModuleCallback callback, int cmdCode) {
        if (this.mRemoteModule != null) {
            try {
                this.mRemoteModule.unregister(callback, cmdCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void cmd(int actionID, int param) {
        if (this.mRemoteModule != null) {
            try {
                this.mRemoteModule.cmd(actionID, new int[]{param}, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The arguments travel in order as ints[0] and ints[1].
     */
    public void cmd(int actionID, int param1, int param2) {
        if (this.mRemoteModule != null) {
            try {
                this.mRemoteModule.cmd(actionID, new int[]{param1, param2}, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public ModuleObject get(int actionID, int param) {
        if (this.mRemoteModule != null) {
            try {
                return this.mRemoteModule.get(actionID, new int[]{param}, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns ints[0] of the reply, else defalt; e.g. a reply with ints {3, 9} gives 3, and a
     * reply with an empty ints array gives defalt.
     */
    public int getI(int actionID, int defalt) {
        if (this.mRemoteModule != null) {
            try {
                ModuleObject moduleObject = this.mRemoteModule.get(actionID, null, null, null);
                if (moduleObject != null && moduleObject.ints != null && moduleObject.ints.length >= 1) {
                    return moduleObject.ints[0];
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return defalt;
            }
        }
        return defalt;
    }

    /**
     * Unlike getI there is no default: null is returned when unconnected, on failure, or when the
     * reply carries no strings.
     */
    public String getS(int actionID, int param) {
        if (this.mRemoteModule != null) {
            try {
                ModuleObject moduleObject = this.mRemoteModule.get(actionID, new int[]{param}, null, null);
                if (moduleObject == null || moduleObject.strs == null || moduleObject.strs.length < 1) {
                    return null;
                }
                return moduleObject.strs[0];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getS(int actionID, int param1, int param2) {
        if (this.mRemoteModule != null) {
            try {
                ModuleObject moduleObject = this.mRemoteModule.get(actionID, new int[]{param1, param2}, null, null);
                if (moduleObject == null || moduleObject.strs == null || moduleObject.strs.length < 1) {
                    return null;
                }
                return moduleObject.strs[0];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Connects or disconnects; passing null makes every forwarded call a no-op.
     */
    public void setRemoteModule(IRemoteModule remoteModule) {
        this.mRemoteModule = remoteModule;
    }

    public IRemoteModule getRemoteModule() {
        return this.mRemoteModule;
    }
}
