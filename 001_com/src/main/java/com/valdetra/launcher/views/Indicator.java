/*
 * Draws a horizontal row of page dots, highlighting the one at index current, and lets a tap on a
 * dot scroll an attached PagerGridLayoutManager to that page. InitIndicator loads the normal and
 * highlighted bitmaps and takes the dot size from the normal one. onDraw lazily creates an
 * offscreen bitmap, centres the row and calls Drawing to paint it. setTotal and setCurrent change
 * state and invalidate, and setTarget must be called before a tap, because onClick scrolls the
 * target.
 */
package com.valdetra.launcher.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valdetra.launcher.R;

import qin.widgets.layoutmanager.PagerGridLayoutManager;

public class Indicator extends View {
    private Bitmap mBitmap = null;
    private Bitmap norBitmap = null;
    private Bitmap frocBitmap = null;
    private Canvas mCanvas = null;

    private int mWidth;
    private int mHeight;
    /**
     * Size of one dot, taken from the normal bitmap and used for the highlighted one too.
     */
    private int width;
    private int height;
    private int total = 3;
    private int current = 0;
    /**
     * Horizontal gap in pixels between neighbouring dots.
     */
    private final int space = 5;

    private PagerGridLayoutManager group;

    private int xindex = 0;
    private int yindex = 0;

    private float mLastX;
    private float mLastY;

    private static final String TAG = "Indicator";

    public Indicator(Context context) {
        super(context);
        InitIndicator(context);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return false;
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitIndicator(context);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitIndicator(context);
    }

    public void InitIndicator(Context context) {
        Resources r = context.getResources();

        BitmapDrawable bmpDraw = (BitmapDrawable) r.getDrawable(R.drawable.indicator_normalbar);
        norBitmap = bmpDraw.getBitmap();
        norBitmap = createScaleBitmap(norBitmap, 1);

        bmpDraw = (BitmapDrawable) r.getDrawable(R.drawable.indicator_lightbar);
        frocBitmap = bmpDraw.getBitmap();
        frocBitmap = createScaleBitmap(frocBitmap, 1);

        width = norBitmap.getWidth();
        height = norBitmap.getHeight();

        System.out.println("mWidth " + mWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The buffer is created on the first draw where the view can hold the dots. If the view is
        // too small nothing is drawn and mBitmap stays null, so the check runs again on the next
        // draw. The view size is captured only here.
        if (mBitmap == null) {
            mWidth = this.getWidth();
            mHeight = this.getHeight();
            if (mWidth - (width * total) < 0 || mHeight < height)
                return;
            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }

        // Centres the row: e.g. view width 200, dot width 20 and total 3 give a row of 3*25-5 = 70
        // and xindex 65, so the dots start at 65, 90 and 115.
        xindex = (mWidth - ((width + space) * total - space)) / 2;
        yindex = (mHeight - height) / 2;
        Drawing(canvas);
        super.onDraw(canvas);
    }

    protected void Drawing(Canvas canvas) {
        if (total <= 0)
            return;
        // Clears the buffer first so that dots from an earlier current or a larger total don't
        // linger.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < total; i++) {
            if (i == current) {
                mCanvas.drawBitmap(frocBitmap, xindex + (width + space) * i, yindex, null);
            } else {
                mCanvas.drawBitmap(norBitmap, xindex + (width + space) * i, yindex, null);
            }
        }
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e(TAG, "====================");
        float x = (int) event.getX();
        float y = (int) event.getY();
        // Touches left of the first dot or inside the right margin of the same size are refused,
        // so the gesture can go to other views.
        if (x < xindex || x > mWidth - xindex || y < 0 || y > mHeight) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) x;
                mLastY = (int) y;
                break;
            case MotionEvent.ACTION_UP:
                // A click is an UP within 10 px of the DOWN point on both axes and under 500 ms
                // after it; e.g. down at (70,10) and up at (75,12) 300 ms later counts.
                if (isCilck(mLastX, mLastY, x, y, event.getDownTime(), event.getEventTime(), 500)) {
                    onClick();
                }
                break;

        }
        return true;
    }

    public void setTarget(PagerGridLayoutManager group) {
        this.group = group;
    }

    public void setCurrent(int index) {
        this.current = index;
        invalidate();
    }

    public void setTotal(int total) {
        this.total = total;
        this.current = Math.min(Math.max(0, current), this.total);
        invalidate();
    }

    public boolean isCilck(float x, float y, float x2, float y2, long downtime, long eventtime, long distance) {
        float dx = Math.abs(x - x2);
        float dy = Math.abs(y - y2);
        return dx <= 10 && dy <= 10 && ((eventtime - downtime) < distance);
    }

    public void onClick() {

        // Picks the dot from the DOWN position; a tap in the gap between dots leaves current as it
        // was, and the target is still scrolled to it.
        Findindex(mLastX, mLastY);
        group.scrollToPage(current);
    }

    public void Findindex(float x, float y) {
        for (int i = 0; i < total; i++) {
            // Hit areas span the full view height but only the dot's width, so the spacing between
            // dots is excluded.
            Rect rect = new Rect(xindex + (width + space) * i, 0, xindex + (width + space) * i + width, mHeight);
            if (rect.contains((int) x, (int) y)) {
                if (current != i) {
                    current = i;
                }
                break;
            }
        }
    }

    /**
     * Applies the same factor to both axes; with scale 1 the result keeps the source size.
     */
    public Bitmap createScaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        float scaleWidth = scale;
        float scaleHeight = scale;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
