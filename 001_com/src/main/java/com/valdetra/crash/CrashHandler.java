/*
 * Installs itself as the default handler for every thread as soon as it is constructed. It keeps
 * the handler that was set before, so a crash still reaches that handler after the log is written.
 * Each log holds the thread name and then the full stack trace.
 */
package com.valdetra.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Becomes the process's uncaught-exception handler: writes each crash's stack trace to
 * files/crash/&lt;time&gt;.log, then hands the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context.getApplicationContext();
        // Read before the next line replaces it; read afterwards, it would return this object and
        // a crash would call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        // Names have one-second resolution, and FileWriter does not append, so a second crash in
        // the same second overwrites the first log.
        String name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".log";
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)))) {
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e("CrashHandler", "write crash log", e);
        }
        if (defaultHandler != null) defaultHandler.uncaughtException(thread, ex);
    }
}
