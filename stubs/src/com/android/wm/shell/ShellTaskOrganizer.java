/*
 * Stand-in for the window-manager shell's ShellTaskOrganizer (com.android.wm.shell,
 * platform-internal code that no registry serves). Organizing tasks into task views is the
 * platform's work on a car; the launcher only creates one and hands it to its task views.
 */
package com.android.wm.shell;

public class ShellTaskOrganizer {
}
