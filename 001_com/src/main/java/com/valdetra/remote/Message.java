/*
 * Carries one module update as a plain value object whose public final fields are set once by the
 * constructor and never changed.
 */
package com.valdetra.remote;

import java.util.Arrays;

/**
 * One update of a module: the code and the values the service sent with it, each array as
 * received (any may be null).
 */
public class Message {

    public final int moduleId;
    public final int code;
    public final int[] ints;
    public final float[] flts;
    public final String[] strs;

    public Message(int moduleId, int code, int[] ints, float[] flts, String[] strs) {
        this.moduleId = moduleId;
        this.code = code;
        // The arrays are stored by reference, not copied, so later changes made by the sender show
        // through.
        this.ints = ints;
        this.flts = flts;
        this.strs = strs;
    }

    @Override
    public String toString() {
        // Arrays.toString writes null for a missing array, so any of the three may print as null.
        return "Message module: " + moduleId + " code: " + code + " ints: " + Arrays.toString(ints)
                + " flts: " + Arrays.toString(flts) + " strs: " + Arrays.toString(strs);
    }
}
