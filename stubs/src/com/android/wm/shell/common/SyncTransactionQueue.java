/*
 * Stand-in for the window-manager shell's SyncTransactionQueue (com.android.wm.shell.common,
 * platform-internal code that no registry serves): only the member the launcher calls. It hands
 * each window-container transaction to the platform's window organizer.
 */
package com.android.wm.shell.common;

import android.window.WindowContainerTransaction;
import android.window.WindowOrganizer;

public class SyncTransactionQueue {

    public void queue(WindowContainerTransaction wct) {
        // Applied at once here; the shell's queue sends sync transactions one after another.
        new WindowOrganizer().applyTransaction(wct);
    }
}
