package com.jme3.system.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.jme3.input.MouseInput;
import com.jme3.input.RawInputListener;
import com.jme3.input.dummy.DummyMouseInput;
import com.jme3.input.event.InputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.system.NanoTimer;
import com.jme3.system.NullContext;
import com.jme3.system.NullRenderer;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;

/**
 * STAND-IN for jME3's Android GL context (jme3-android, which no registry serves). There is no GPU
 * here: the application's frames run on jME3's headless renderer in a thread of their own, and a
 * frame that throws (a scene's assets are on a car, not in this build) is logged and the next frame
 * runs. Its view hands touches to the application as the left mouse button and pointer moves.
 */
public class OGLESContext extends NullContext {
    private final Queue<InputEvent> touches = new ConcurrentLinkedQueue<>();
    private int lastX;
    private int lastY;

    private final MouseInput mouse = new DummyMouseInput() {
        private RawInputListener listener;

        @Override
        public void setInputListener(RawInputListener listener) {
            this.listener = listener;
        }

        @Override
        public void update() {
            super.update();
            for (InputEvent event; (event = touches.poll()) != null; ) {
                if (event instanceof MouseButtonEvent) listener.onMouseButtonEvent((MouseButtonEvent) event);
                else listener.onMouseMotionEvent((MouseMotionEvent) event);
            }
        }

        @Override
        public int getButtonCount() {
            return 1;
        }
    };

    public View createView(Context context) {
        // A plain view that draws nothing; jME3's context returns a GL surface view whose renderer
        // drives the frames.
        View view = new View(context);
        // Touches reach the application only as mouse events here; jME3's Android input also
        // delivers them as touch events.
        view.setOnTouchListener((v, event) -> {
            int x = (int) event.getX();
            int y = v.getHeight() - (int) event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touches.add(new MouseButtonEvent(MouseInput.BUTTON_LEFT, true, x, y));
                    break;
                case MotionEvent.ACTION_MOVE:
                    touches.add(new MouseMotionEvent(x, y, x - lastX, y - lastY, 0, 0));
                    break;
                case MotionEvent.ACTION_UP:
                    touches.add(new MouseButtonEvent(MouseInput.BUTTON_LEFT, false, x, y));
                    break;
            }
            lastX = x;
            lastY = y;
            return true;
        });
        return view;
    }

    @Override
    public MouseInput getMouseInput() {
        return mouse;
    }

    @Override
    public void run() {
        timer = new NanoTimer();
        renderer = new NullRenderer();
        synchronized (createdLock) {
            created.set(true);
            createdLock.notifyAll();
        }
        listener.initialize();
        while (!needClose.get()) {
            try {
                listener.update();
            } catch (RuntimeException e) {
                logger.log(Level.SEVERE, "Frame failed", e);
            }
            sync(frameRate);
        }
        deinitInThread();
    }
}
