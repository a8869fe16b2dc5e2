/*
 * Keeps a view in immersive fullscreen: setup hides the system bars and listens for visibility
 * changes, and when the bars return it hides them again after a delay. clear removes the listener
 * and pending hide and restores default flags.
 */
package syu.utils;

import android.app.ActivityManager;
import android.os.Handler;
import android.view.View;

public class SystemUiHider {

    public Handler handler;
    public final View view;
    public final View.OnSystemUiVisibilityChangeListener visibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // A cleared fullscreen flag means the bars became visible, for example after a swipe.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                delay();
            }
        }
    };
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemUi();
        }
    };

    public SystemUiHider(View v) {
        this.view = v;
    }

    public final void hideSystemUi() {
        view.setSystemUiVisibility(0 |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void clear() {
        view.setOnSystemUiVisibilityChangeListener(null);
        if (handler != null) handler.removeCallbacks(hideRunnable);
        view.setSystemUiVisibility(0);
    }

    public void delay() {
        handler.removeCallbacks(hideRunnable);
        // No delay under monkey testing, otherwise two seconds.
        handler.postDelayed(hideRunnable, ActivityManager.isUserAMonkey() ? 0 : 2000l);
    }

    public void setup() {
        hideSystemUi();
        // new Handler() binds to the calling thread's looper, so setup must run on a looper thread
        // and before any delay call.
        if (handler == null) handler = new Handler();
        view.setOnSystemUiVisibilityChangeListener(visibilityListener);
    }

}
