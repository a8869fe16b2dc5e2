/*
 * Tracks which numbered modules an observer listens to as bits in a BitSet, and leaves message
 * handling to onReceiver. ModuleObserver binds an observer to one module: it always listens to
 * that module and registers itself with a ModuleManager during construction.
 */
package com.valdetra.remote;

import java.util.BitSet;

public abstract class MessageObserver {

    public final BitSet listeningModules = new BitSet();

    public MessageObserver(int... observeModules) {
        listeningModules.clear();
        // Each id sets its own bit, so duplicates are harmless, while a negative id makes BitSet
        // throw IndexOutOfBoundsException.
        for (int module : observeModules) {
            addModule(module);
        }
    }

    public abstract void onReceiver(Message message);

    public void addModule(int module) {
        listeningModules.set(module);
    }

    public void removeModule(int module) {
        listeningModules.clear(module);
    }

    public boolean isListening(int module) {
        return listeningModules.get(module);
    }

    @Override
    public String toString() {
        return "[ " + getClass().getSimpleName() + " listening module : " + listeningModules.toString() + "]";
    }

    abstract public static class ModuleObserver extends MessageObserver {

        protected int module;

        protected ModuleManager manager;

        public ModuleObserver(ModuleManager manager, int module, int... observeModule) {
            super(module);
            this.module = module;
            this.manager = manager;
            // The manager gets this object before any subclass constructor body has run, so
            // subclass fields are still unset at that moment.
            manager.addObserver(this);
            if (observeModule != null && observeModule.length > 0) {
                manager.observeModule(module, observeModule);
            }
        }

    }
}
