/*
 * Records this process's logcat output into day folders under autoLog/<package name with dots as
 * underscores>, on external storage when it is mounted and in the app files directory otherwise.
 * The constructor calls init to fix logDir and recordDir and to prune old day folders, then
 * registers the recorder for media and date-change broadcasts; a date change points recordDir at a
 * new day folder. start() runs a RecordThread that launches the logcat command, keeps lines
 * holding the pid text, and writes them to a timestamped .log file in recordDir. stop() only
 * clears the running flag, so the thread ends on its own.
 */
package com.valdetra.utils;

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

    public RecordThread recordThread;
    public String recordDir;
    public String logDir;
    public long lastFlushTime;
    public final int pid;
    /**
     * Names the day folders and parses them back in expired(), so changing this pattern changes
     * which folders pruning recognises.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public LogRecorder(Context context) {
        recordDir = "";
        recordThread = null;
        logDir = "";
        init(context);
        pid = android.os.Process.myPid();
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intent.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media mount intents carry a file URI, so this filter needs the file scheme to match
        // them.
        intent.addDataScheme("file");
        context.registerReceiver(this, intent);
        // A separate filter because a filter with a data scheme does not match DATE_CHANGED, which
        // has no data.
        IntentFilter dataChange = new IntentFilter();
        dataChange.addAction(Intent.ACTION_DATE_CHANGED);
        context.registerReceiver(this, dataChange);
    }

    public void init(Context context) {
        String packageName = context.getPackageName().replace(".", "_");
        final String appendDir = "autoLog";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logDir = Environment.getExternalStorageDirectory().getAbsolutePath()//返回外部存储器根目录
                    + File.separator + appendDir + File.separator + packageName;
            recordDir = logDir + File.separator + dateFormat.format(new Date());
        } else {
            logDir = context.getFilesDir().getAbsolutePath()//返回内部存储器根目录
                    + File.separator + appendDir + File.separator + packageName;
            recordDir = logDir + File.separator + dateFormat.format(new Date());
        }
        File newCacheDir = new File(recordDir);
        // Pruning runs only when today's folder already exists; on the first start of a day the
        // folder is just created and nothing is deleted.
        if (!newCacheDir.exists()) {//新目录不存在
            newCacheDir.mkdirs();//创建多层目录
        } else {
            for (File file : new File(logDir).listFiles()) {
                if (file.isDirectory() && expired(file.getName())) {
                    // File.delete() removes only empty directories, so the .log files inside are
                    // deleted first.
                    File[] children = file.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            child.delete();
                        }
                    }
                    file.delete();
                }
            }
        }
    }

    public static LogRecorder instance = null;

    public static LogRecorder getInstance(Context context) {
        if (null == instance) {
            instance = new LogRecorder(context);
        }
        return instance;
    }

    public static SimpleDateFormat getFileNameFormat(LogRecorder recorder) {
        return recorder.fileNameFormat;
    }

    public static int getPid(LogRecorder recorder) {
        return recorder.pid;
    }

    /**
     * Compares the folder's date at midnight with now minus five days, time of day kept. Run at
     * 10:00, a folder from five days ago is 10 hours before the cutoff and expires; one from four
     * days ago stays.
     */
    public boolean expired(String dateSt) {
        Calendar calendarExpired = Calendar.getInstance();
        calendarExpired.add(Calendar.DAY_OF_MONTH, -5);
        Date dateExpired = calendarExpired.getTime();
        try {
            Date date = dateFormat.parse(dateSt);
            return date.before(dateExpired);
        } catch (ParseException e) {
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? "" : intent.getAction();
        Log.e("LogRecord", "  onReceive :  " + intent.toString());
        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) ||
                Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

        } else if (Intent.ACTION_TIME_TICK.equals(action)) {

        } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            // Only later opens use the new folder; a .log file already open keeps receiving lines
            // until output is closed and reopened.
            recordDir = logDir + File.separator + dateFormat.format(new Date());
            new File(recordDir).mkdirs();
        }
    }

    public class RecordThread extends Thread {
        public BufferedReader reader;
        public Process mProcess;
        public boolean running;
        public String command;
        public FileOutputStream output;

        public RecordThread() {
            reader = null;
            mProcess = null;
            running = true;
            command = null;
            output = null;
            try {
                // If the file cannot be opened, output stays null and run() retries the open when
                // the first line arrives.
                output = new FileOutputStream(new File(recordDir, getFileNameFormat(LogRecorder.this).format(new Date()) + ".log"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            final String commandLine = "logcat  *:I | grep " + LogRecorder.getPid(LogRecorder.this);
            this.command = commandLine;
        }

        public void stopLogs() {
            this.running = false;
        }

        @Override
        public void run() {
            // The outer loop relaunches the command whenever the read loop ends or throws, until
            // stopLogs clears running.
            while (this.running) {//在循环中，不断读取，如果不运行则跳出
                try {
                    this.mProcess = Runtime.getRuntime().exec(this.command);
                    // Shared with the outer class; the 5-second flush interval is measured from
                    // here.
                    lastFlushTime = SystemClock.elapsedRealtime();
                    this.reader = new BufferedReader(new InputStreamReader(this.mProcess.getInputStream()), 1024);
                    String line;
                    // running is checked only between lines, so after stopLogs the thread waits
                    // for one more line or end of stream before exiting.
                    while (this.running && (line = this.reader.readLine()) != null) {

                        // Reopens after a long-line close, naming the new file with the current
                        // time and recordDir.
                        if (this.output == null) {
                            this.output = new FileOutputStream(new File(LogRecorder.this.recordDir, LogRecorder.getFileNameFormat(LogRecorder.this).format(new Date()) + ".log"));
                        }
                        //判断是否运行，如果不运行则跳出
                        if (!this.running) {
                            break;
                        }
                        final int length = line.length();
                        if (length == 0 || this.output == null) {
                            continue;
                        }
                        // Keeps a line only if the pid digits appear anywhere in it as a
                        // substring.
                        if (!line.contains("" + getPid(LogRecorder.this))) {
                            continue;
                        }
                        this.output.write((line + "\n").getBytes());
                        //超过五秒保存
                        if (SystemClock.elapsedRealtime() - lastFlushTime >= 5000) {
                            output.flush();
                            lastFlushTime = SystemClock.elapsedRealtime();
                        }
                        //单行长度超过上限时关闭当前文件
                        if (length >= 524288) {
                            this.output.flush();
                            this.output.close();
                            this.output = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //回收，关闭进程，关闭输入流
                    if (this.mProcess != null) {
                        // Ends the logcat process and closes the reader and file so the next pass
                        // of the outer loop starts fresh.
                        mProcess.destroy();
                        this.mProcess = null;
                    }
                    if (this.reader != null) {
                        try {
                            this.reader.close();
                            this.reader = null;
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        this.reader = null;
                    }
                    if (this.output != null) {
                        try {
                            this.output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        this.output = null;
                    }
                }
            }
        }
    }

    /**
     * A Thread can be started once, so start() after stop() works because stop() nulls
     * recordThread; a second start() without stop() reuses a started thread.
     */
    public void start() {
        if (this.recordThread == null) {
            this.recordThread = new RecordThread();
        }
        this.recordThread.start();
    }

    public void stop() {
        if (this.recordThread != null) {
            this.recordThread.stopLogs();
            this.recordThread = null;
        }
    }

}
