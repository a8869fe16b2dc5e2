package com.valdetra.ipc;

/**
 * Receives the values a module publishes for the codes it was registered for.
 */
oneway interface IModuleCallback {
    void update(int updateCode, in int[] ints, in float[] flts, in String[] strs);
}
