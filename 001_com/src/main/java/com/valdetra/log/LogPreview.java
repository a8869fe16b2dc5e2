/*
 * Keeps one process-wide preview. getInstance creates it and adds a text overlay at the top left
 * that takes neither focus nor touches, and show appends a line from any thread. The line list is
 * changed only inside posts to the main looper, so it needs no lock.
 */
package com.valdetra.log;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.util.LinkedList;

/**
 * Shows the latest log lines in an overlay window. Like LogUtils' record switch, the preview is
 * switched on only when the path handed to getInstance exists.
 */
public class LogPreview {
    private static final int MAX_LINES = 30;
    private static LogPreview instance;

    private final LinkedList<String> lines = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView view;

    private LogPreview(Context context) {
        view = new TextView(context.getApplicationContext());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        view.setTextSize(10);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, lp);
    }

    public static synchronized LogPreview getInstance(Context context, String path) {
        // Once created, the instance stays even if the file is later removed. While the file does
        // not exist, this returns null and show drops every message. The context is used only by
        // the call that creates the instance.
        if (instance == null && new File(path).exists()) {
            instance = new LogPreview(context);
        }
        return instance;
    }

    public static void show(String msg) {
        final LogPreview preview = instance;
        if (preview == null) return;
        preview.handler.post(() -> {
            preview.lines.addLast(msg);
            // Keeps only the newest 30 lines, so adding the 31st drops the oldest.
            if (preview.lines.size() > MAX_LINES) preview.lines.removeFirst();
            preview.view.setText(String.join("\n", preview.lines));
        });
    }
}
