/*
 * Hands drawing to a pluggable Renderer: update passes a scale to the renderer and requests a
 * redraw, and onDraw lets the renderer paint onto the canvas.
 */
package com.valdetra.launcher.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class VisualzerView extends View {
    public interface Renderer
    {
        public void onRender(Canvas canvas);
        public void setScale(float scale);
    }

    public VisualzerView(Context context) {
        super(context);
    }

    public VisualzerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public VisualzerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Renderer mRenderer = null;
    /**
     * postInvalidate lets update be called off the UI thread; without a renderer the view still
     * redraws but shows nothing beyond the base View.
     */
    public void update(float scale) {
        if(mRenderer != null)
        {
            mRenderer.setScale(scale);
        }
        postInvalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mRenderer != null)
        {
            mRenderer.onRender(canvas);
        }
    }

    public void setRenderer(Renderer render) {
        mRenderer = render;
    }
}
