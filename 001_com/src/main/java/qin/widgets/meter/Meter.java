/*
 * Moves a dial view's needle toward a requested tick frame by frame. updatePosition clamps and
 * rounds the target, stores the distance still to go in mDx and runs updateVernier, which steps
 * tickPosition by moveSpeed and reposts itself on the main handler every 16 ms until mDx is used
 * up. measureSetup owns mCache and drops the dial bitmap when the size changes. onDraw rebuilds
 * the dial only when it has been dropped, and redraws just the tick layer on each frame, so an
 * adapter must be set and a non-zero size measured before anything appears.
 */
package qin.widgets.meter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * A round meter. Its adapter maps a tick between min and max onto an angle swept from the start
 * angle, and draws the dial (once per size) and the tick. A new tick is not jumped to: the shown
 * position speeds up by the adapter's acceleration each frame and slows down to stop on it.
 */
public class Meter extends View {
    protected static final boolean DEBUG = false;
    protected static final String TAG = "Meter";
    /**
     * Delay between animation steps in milliseconds, about one frame at 60 Hz.
     */
    private static final long FRAME = 16;

    private MeterAdapter mAdapter;
    /** The tick is drawn here first, so an adapter's xfermode only meets the tick's own pixels. */
    public Bitmap mCache;
    public Canvas cacheCanvas;
    /** The adapter's dial, drawn once and dropped when the size or the adapter changes. */
    public Bitmap dial;
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The position shown on the dial; within this class only updateVernier changes it, always
     * through validPosition, so after a step it is a whole number inside min..max.
     */
    public float tickPosition;
    /**
     * Signed distance still to travel to the target, zero once the needle rests.
     */
    public float mDx;
    /**
     * The step the next frame takes, in ticks; speed() derives it from mDx and it drops to zero on
     * arrival.
     */
    public float moveSpeed;

    public final Runnable updateVernier = new Runnable() {
        @Override
        public void run() {
            // When what is left fits in one step, the needle lands exactly on the target and
            // stops, and no further frame is posted; for example, mDx 2 with speed 3 ends here.
            if (Math.abs(mDx) <= moveSpeed) {
                tickPosition = validPosition(tickPosition + mDx);
                mDx = 0;
                moveSpeed = 0;
            } else {
                // For example, with acceleration 1, mDx 10 and speed 1, the position moves +1 and
                // mDx becomes 9, and the next speed is min(1+1, ceil(sqrt(18))=5) = 2.
                float step = mDx > 0 ? moveSpeed : -moveSpeed;
                tickPosition = validPosition(tickPosition + step);
                mDx -= step;
                moveSpeed = speed(mDx);
                mHandler.postDelayed(this, FRAME);
            }
            // The view is redrawn after every step, the last one included, so the final position
            // is shown.
            postInvalidate();
        }
    };

    public Meter(Context context) {
        this(context, null);
    }

    public Meter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Meter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MeterAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(MeterAdapter adapter) {
        mAdapter = adapter;
        if (dial != null) {
            dial.recycle();
            dial = null;
        }
        postInvalidate();
    }

    /**
     * The next step for dx still to go: one acceleration faster than now, but never faster than
     * lets the meter brake by the same acceleration and stop on the target.
     */
    public float speed(float dx) {
        // Without an adapter there is no acceleration, so the whole distance is taken in one step.
        if (mAdapter == null) {
            return Math.abs(dx);
        }
        // The value is at least 1, because a zero acceleration would give a zero step and the
        // animation would repost forever without moving. For example, with a=2, dx=9 and speed 0,
        // min(2, ceil(sqrt(36))=6) = 2; near the end, dx=1 caps the step at ceil(sqrt(4)) = 2,
        // which makes the needle brake.
        int a = Math.max(1, mAdapter.acceleration());
        // Whole ticks, so the positions validPosition rounds to add up to dx.
        return Math.min(moveSpeed + a, (float) Math.ceil(Math.sqrt(2f * a * Math.abs(dx))));
    }

    public void updateTick(int tick) {
        updatePosition(tick);
    }

    public void updatePosition(float position) {
        // Any pending frame is cancelled so that a new target replaces the running animation
        // instead of starting a second loop.
        mHandler.removeCallbacks(updateVernier);
        // The distance is measured from the shown position, so a target changed mid-move carries
        // on from where the needle is. The first step runs at once on the caller's thread, and
        // later steps run on the main looper.
        mDx = validPosition(position) - tickPosition;
        moveSpeed = speed(mDx);
        updateVernier.run();
    }

    /** Keeps a position within the adapter's min..max. */
    public int validPosition(float position) {
        if (mAdapter != null) {
            // The position is clamped first and rounded after: with min 0 and max 100, 120.4 gives
            // 100 and 3.6 gives 4.
            position = Math.max(mAdapter.min, Math.min(mAdapter.max, position));
        }
        return Math.round(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureSetup(widthMeasureSpec, heightMeasureSpec);
    }

    protected void measureSetup(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec, getSuggestedMinimumWidth());
        int height = measureSize(heightMeasureSpec, getSuggestedMinimumHeight());
        setMeasuredDimension(width, height);
        // The tick bitmap is rebuilt only for a non-zero size that differs from the current one.
        // The dial is recycled with it, because onDraw builds the dial at mCache's size.
        if (width > 0 && height > 0 && (mCache == null || mCache.getWidth() != width || mCache.getHeight() != height)) {
            if (DEBUG) Log.e(TAG, "--- create mCache " + width + " x " + height);
            mCache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(mCache);
            if (dial != null) {
                dial.recycle();
            }
            dial = null;
        }
    }

    /** The size a measure spec allows for content of the given size. */
    protected int measureSize(int measureSpec, int size) {
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY uses the spec size, AT_MOST uses the smaller of the content and spec sizes, and
        // UNSPECIFIED uses the content size. For example, AT_MOST 300 with a suggested minimum of
        // 120 gives 120.
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.AT_MOST:
                return Math.min(size, specSize);
            default:
                return size;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until an adapter is set and a non-zero size has been measured.
        if (mAdapter == null || mCache == null) {
            return;
        }
        // The dial is drawn once here and reused on later frames; setAdapter and a size change set
        // it to null, which forces a redraw.
        if (dial == null) {
            dial = Bitmap.createBitmap(mCache.getWidth(), mCache.getHeight(), Bitmap.Config.ARGB_8888);
            mAdapter.drawDial(new Canvas(dial));
        }
        canvas.drawBitmap(dial, 0, 0, null);
        // The tick layer is cleared on every frame so the previous needle does not stay behind.
        mCache.eraseColor(Color.TRANSPARENT);
        // tickPosition is already whole, so rounding here only converts it to the int the adapter
        // takes.
        mAdapter.drawTick(cacheCanvas, Math.round(tickPosition));
        canvas.drawBitmap(mCache, 0, 0, null);
    }

    /**
     * Draws a meter whose ticks min..max sweep sweep degrees from startAngle.
     */
    public abstract static class MeterAdapter {
        public final int startAngle;
        public final int sweep;
        public final int min;
        public final int max;

        public MeterAdapter(int startAngle, int sweep, int min, int max) {
            this.startAngle = startAngle;
            this.sweep = sweep;
            this.min = min;
            this.max = max;
        }

        /** How much the meter's step may grow or shrink per frame, in ticks. */
        public abstract int acceleration();

        public abstract void drawDial(Canvas canvas);

        public abstract void drawTick(Canvas canvas, int tick);

        /** Degrees from startAngle to the tick. */
        public float sweepAngleOf(int tick) {
            // The angle is a linear share of sweep: with sweep 270, min 0 and max 100, tick 50
            // gives 135 degrees past startAngle. Equal min and max give 0, which avoids dividing
            // by zero.
            return max == min ? 0f : (float) sweep * (tick - min) / (max - min);
        }
    }
}
