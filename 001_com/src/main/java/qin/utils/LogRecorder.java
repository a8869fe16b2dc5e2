/*
 * Captures this process's logcat output into timestamped files under a per-day directory and
 * prunes day directories older than five days. The constructor runs init to pick the directory,
 * then registers the instance for media and date-change broadcasts; a date change makes onReceive
 * switch durationDir to the new day. start launches a RecordThread that repeatedly runs logcat and
 * writes lines containing the pid to the current file, and stop signals it to end. durationDir and
 * lastFlushTime are shared by the receiver, init and the thread.
 */
package qin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogRecorder extends BroadcastReceiver {

    static public LogRecorder instance;

    /**
     * dateTimeFormat names each log file, and dateFormat names and parses the day directories.
     */
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    public final SimpleDateFormat dateFormat     = new SimpleDateFormat("yyyy-MM-dd");

    public String                 durationDir    = "";
    public String                 logPrefixDir   = "";
    public final int              pid;
    public RecordThread           recordThread   = null;
    public long                   lastFlushTime;


    /**
     * The first call creates the instance; every later call returns it and ignores its context.
     */
    public static LogRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new LogRecorder(context);
        }

        return instance;
    }

    /**
     * True when dateStr, parsed as yyyy-MM-dd, lies before this moment minus five days. A parsed
     * date means midnight, while the cutoff keeps the current time of day, so a directory named
     * five days back already counts as expired. Unparsable names return false, so other
     * directories are kept.
     */
    public boolean expired(String dateStr) {
        // now
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -5);
        Date expiredDate = calendar.getTime();

        boolean expired = false;
        try {
            Date dirDate = dateFormat.parse(dateStr);

            if (dirDate.before(expiredDate)) {
                expired = true;
            }
        } catch (ParseException e) {
            expired = false;
        }

        return expired;
    }

    public class RecordThread extends Thread {

        public Process process;
        public BufferedReader reader = null;
        public boolean running = true;
        public String command = null;
        public FileOutputStream output = null;

        /**
         * A failed open leaves output null, and run opens the file when it writes.
         */
        public RecordThread() {
            try {
                output = new FileOutputStream(new File(durationDir, dateTimeFormat.format(new Date()) + ".log"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            command = "logcat  *:I | grep " + pid;
        }

        @Override
        public void run() {
            // Each pass starts a new logcat process and reads it until its output ends or running
            // clears. The finally block then releases the process, reader and file, so the next
            // pass writes to a new timestamped file.
            while (true) {
                if (!running) {
                    break;
                }

                try {
                    process = Runtime.getRuntime().exec(command);
                    lastFlushTime = SystemClock.elapsedRealtime();

                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                    String line = null;

                    while (running) {
                        if ((line = reader.readLine()) == null) {
                            break;
                        }

                        // Opens lazily after rotation or a failed open, naming the file by the
                        // current second.
                        if (output == null) {
                            output = new FileOutputStream(new File(durationDir, dateTimeFormat.format(new Date()) + ".log"));
                        }

                        if (!running) {
                            break;
                        }

                        int lineLength = line.length();
                        if (lineLength == 0) {
                            continue;
                        }

                        if (output != null) {

                            // A line is kept only if it contains the pid's decimal digits anywhere
                            // in its text.
                            if (line.contains(pid + "")) {
                                output.write((line + "\n").getBytes());

                                // Flushes after a written line once at least five seconds of
                                // elapsedRealtime have passed since the last flush or the start of
                                // this logcat run.
                                long delta = SystemClock.elapsedRealtime() - lastFlushTime;

                                if (delta >= (5 * 1000)) {
                                    output.flush();
                                    lastFlushTime = SystemClock.elapsedRealtime();
                                }

                                // Rotation is triggered by a single line of at least 512 * 1024 =
                                // 524288 characters, not by the file's total size; the next kept
                                // line opens a new file.
                                if (lineLength >= (512 * 1024)) {
                                    output.flush();
                                    output.close();
                                    output = null;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (process != null) {
                        process.destroy();
                        process = null;
                    }

                    if (reader != null) {
                        try {
                            reader.close();
                            reader = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        reader = null;
                    }

                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        output = null;
                    }
                }
            }
        }

        /**
         * Only clears the flag. The thread notices after its current readLine returns or at the
         * top of a loop.
         */
        public void stopLogs() {
            running = false;
        }
    }

    /**
     * Uses external storage when mounted, otherwise the app's files directory, under autoLog and
     * the package name with dots replaced (a.b becomes a_b), plus a day subdirectory. Pruning runs
     * only when today's directory already exists; otherwise that directory is just created.
     */
    public void init(Context context) {
        final String packageName = context.getPackageName().replace(".", "_");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logPrefixDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "autoLog" + File.separator + packageName;
            durationDir = logPrefixDir + File.separator + dateFormat.format(new Date());

        } else {
            logPrefixDir = context.getFilesDir().getAbsolutePath() + File.separator + "autoLog" + File.separator + packageName;
            durationDir = logPrefixDir + File.separator + dateFormat.format(new Date());
        }

        File directory = new File(durationDir);
        if (directory.exists()) {
            // delete expired log directories
            File parent = new File(logPrefixDir);
            File[] children = parent.listFiles();

            for (File child: children) {
                boolean isValidDir = child.isDirectory();

                if (isValidDir) {
                    boolean expired = expired(child.getName());
                    if (expired) {
                        // File.delete removes only empty directories, so the log files inside are
                        // deleted first.
                        File[] logs = child.listFiles();
                        if (logs != null) {
                            for (File log: logs) {
                                log.delete();
                            }
                        }
                        child.delete();
                    }
                }
            }
        } else {
            directory.mkdirs();
        }
    }

    /**
     * Registers the same instance twice: media mount and unmount intents carry a file-scheme URI,
     * while date-change intents carry no data, so that filter must have no scheme.
     */
    public LogRecorder(Context context) {
        init(context);
        this.pid = android.os.Process.myPid();

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addDataScheme("file");
        context.registerReceiver(this, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(Intent.ACTION_DATE_CHANGED);
        context.registerReceiver(this, intentFilter2);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a date change alters state: it moves durationDir to the new day and creates that
        // directory. A file already open keeps being written until rotation or a new logcat pass.
        final String action = intent == null ? "" : intent.getAction();

        Log.e("LogRecord", "  onReceive :  " + intent.toString());

        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {

        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

        } else if (Intent.ACTION_TIME_TICK.equals(action)) {

        } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            durationDir = logPrefixDir + File.separator + dateFormat.format(new Date());
            new File(durationDir).mkdirs();
        }
    }

    /**
     * A second start without stop reuses the started thread, and Thread.start then throws
     * IllegalThreadStateException. stop clears the reference so that the next start builds a fresh
     * thread.
     */
    public void start() {
        if (recordThread == null) {
            recordThread = new RecordThread();
        }
        recordThread.start();
    }

    public void stop() {
        if (recordThread != null) {
            recordThread.stopLogs();
            recordThread = null;
        }
    }
}
