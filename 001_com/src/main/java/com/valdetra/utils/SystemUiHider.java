package com.valdetra.utils;

import android.app.ActivityManager;
import android.os.Handler;
import android.view.View;

/**
 * A utility class that helps with hiding system UI such as status
 * bar and navigation/system bar.
 * 一个用于隐藏系统用户界面（如状态栏和导航栏）的工具类。
 */
public class SystemUiHider {

    public final View view;
    public Handler handler;

    public SystemUiHider(View view) {
        this.view = view;
    }

    /**
     * Kept as one object so removeCallbacks in delay() can find and drop a hide that is still
     * pending.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemUi();
        }
    };

    /**
     * Setup this object
     */
    public void setup() {
        // hide status bar
        hideSystemUi();

        // The Handler is made on the thread calling setup(), and delay() needs setup() to have run
        // first or handler is null.
        handler = new Handler();

        // 导航栏重新出现时，延时再次隐藏
        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Fires when the status bar becomes visible again, after a system gesture for
                // example.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    delay();// 延时处理
                }
            }
        });
    }

    public void delay() {
        handler.removeCallbacks(hideRunnable);// 移除runnable的对象
        // Monkey test runs hide straight away; users get two seconds to use the bars first.
        handler.postDelayed(hideRunnable, ActivityManager.isUserAMonkey() ? 0L : 2000L);//延时两秒运行
    }

    // 沉浸式全屏，隐藏状态栏
    public final void hideSystemUi() {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
