/*
 * Carries up to three payload arrays (ints, floats, strings) across a Binder boundary as a
 * Parcelable. Each constructor fills only the arrays it is given and leaves the rest null. The
 * static helpers read the first element and fall back to a caller-supplied default.
 */
package com.valdetra.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public class ModuleObject implements Parcelable {
    public float[] flts;
    public int[] ints;
    public String[] strs;

    public ModuleObject(int i) {
        this.ints = new int[]{i};
    }

    /**
     * Returns ints[0], or the default i when the object is null or has no ints; e.g. get(null, 7)
     * yields 7.
     */
    public static int get(ModuleObject moduleObject, int i) {
        return (moduleObject == null || moduleObject.ints == null || moduleObject.ints.length < 1) ? i : moduleObject.ints[0];
    }

    public ModuleObject(int i, String str) {
        this.ints = new int[]{i};
        this.strs = new String[]{str};
    }

    /**
     * Queries with no arguments and unwraps the first int, so a proxy without a target, which
     * returns null, yields i2.
     */
    public static int get(RemoteModuleProxy remoteModuleProxy, int i, int i2) {
        ModuleObject moduleObject = remoteModuleProxy.get(i, null, null, null);
        return (moduleObject == null || moduleObject.ints == null || moduleObject.ints.length < 1) ? i2 : moduleObject.ints[0];
    }

    public ModuleObject(String str) {
        this.strs = new String[]{str};
    }

    public static String get(ModuleObject moduleObject, String str) {
        return (moduleObject == null || moduleObject.strs == null || moduleObject.strs.length < 1) ? str : moduleObject.strs[0];
    }

    public ModuleObject(int[] iArr) {
        this.ints = iArr;
    }

    public ModuleObject() {
    }

    /**
     * True only when there are at least i ints; for i <= 0 any non-null array passes.
     */
    public static boolean checkInts(ModuleObject moduleObject, int i) {
        return moduleObject != null && moduleObject.ints != null && moduleObject.ints.length >= i;
    }

    /**
     * Must read in the same order writeToParcel writes: ints, then floats, then strings.
     */
    protected ModuleObject(Parcel in) {
        ints = in.createIntArray();
        flts = in.createFloatArray();
        strs = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(ints);
        dest.writeFloatArray(flts);
        dest.writeStringArray(strs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleObject> CREATOR = new Creator<ModuleObject>() {
        @Override
        public ModuleObject createFromParcel(Parcel in) {
            return new ModuleObject(in);
        }

        @Override
        public ModuleObject[] newArray(int size) {
            return new ModuleObject[size];
        }
    };
}
