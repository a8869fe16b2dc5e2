/*
 * Custom view that draws a pair of curved guide lines for a steering angle, using its own Module
 * for the geometry. Layout must come first: onGlobalLayout copies the view size into the Module,
 * fills in unset offsets, computes focalScale and the minimum distance, and notifies the loading
 * listener; until then onDraw draws nothing. Each draw turns the angle into a turning radius,
 * splits it into two arcs, projects them, and styles them by type: BENZ adds cross lines and
 * ticks, AUDI adds three translucent bands and ticks. Camera setters change the Module without
 * redrawing; onfix recomputes the derived values and redraws.
 */
package com.valdetra.back;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.valdetra.back.Module.Track;

public class TrackView extends View implements ViewTreeObserver.OnGlobalLayoutListener
{
    /**
     * Steering angle in degrees; onDraw converts it to radians.
     */
    public float angle = 0.61086524f; // 实时角度
    public Paint trackPaint, fillPaint;

    public int viewWidth, viewHeight;

    public final Module module = new Module();
    public OnLoadingListener loadingListener = null;

    public boolean staticMode = false;
    public boolean calibrating = false;
    public Track type = Track.BENZ;

    public TrackView(Context context)
    {
        super(context);
    }

    public TrackView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TrackView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setLayerType(LAYER_TYPE_HARDWARE, null);

        // Runs on every measure pass, so each pass registers onGlobalLayout again; it removes
        // itself once it succeeds.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The size comes only from onGlobalLayout, so drawing waits for the first layout with a
        // real size.
        if (viewWidth == 0 || viewHeight == 0)
            return;

        // Paints are built on the first real draw; fillBand uses fillPaint, so it can only be
        // called after this point.
        if (trackPaint == null)
        {
            trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Style.STROKE);
            trackPaint.setColor(Color.YELLOW);
            trackPaint.setStrokeWidth(5f);
            trackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            trackPaint.setFilterBitmap(true);

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

            fillPaint.setAntiAlias(true);
            fillPaint.setStrokeWidth(0.5f);
            fillPaint.setFilterBitmap(true);
        }

        float angle = (float) (this.angle * (Math.PI / 180));

        // Turning radius is (tailLen + wheelBase) / tan(angle): with the default 3600 and 10
        // degrees it is about 20417. A negative angle gives a negative radius, which puts the
        // centre at negative x.
        float radiu = (float) ((float) (module.getTailLen() + module.getWheelBase()) / Math.tan(angle));
//回转半径刚好可以用来表示圆心的位置
        Module.Circle bigCirlce = new Module.Circle(radiu,0f,Math.abs(radiu));

        canvas.save();
        // Shifts the origin to the offsets, by default the bottom centre of the view, so projected
        // points are drawn relative to it.
        canvas.translate(module.getOffsetX(), module.getOffsetY());

        if(calibrating) {
            float width = module.getTrack() / 2f;
            float length = 5100;
            Path fill = new Path();

            // A y of -0.001 keeps |y| nonzero inside projectPoint; the quad spans from there to y
            // = -5100, half a track plus 0.5 to each side.
            Module.Point p = module.projectPoint(-width - 0.5f, -0.001f);
            fill.moveTo(p.x, p.y);

            p = module.projectPoint(-width - 0.5f, -length);
            fill.lineTo(p.x, p.y);

            p = module.projectPoint(width + 0.5f, -length);
            fill.lineTo(p.x, p.y);

            p = module.projectPoint(width + 0.5f, -0.001f);
            fill.lineTo(p.x, p.y);
            fill.close();

            fillPaint.setColor(Color.parseColor("#550101FF"));
            fillPaint.setStyle(Style.FILL_AND_STROKE);
            canvas.drawPath(fill, fillPaint);
        }

        if (type == Track.BENZ)
        {
            Module.Circle[] twoCircles = module.splitCircle(bigCirlce);
            //得到的是全部的二十四个点
            float[] z = module.computeArcPoints(twoCircles[0], this.angle < 0);
            drawPolyline(z, canvas, trackPaint);

            float[] y = module.computeArcPoints(twoCircles[1], this.angle < 0);
            drawPolyline(y, canvas, trackPaint);

            // 车身
            float[] car = {z[10], z[11], y[10], y[11]};
            canvas.drawLines(car, trackPaint);

            // 地面线
            float[] base = new float[4];
            trackPaint.setColor(Color.RED);

            // Red line across point 0 of both arcs, which sits at ground y = -(minDis + 50).
            base[0] = z[0];
            base[1] = z[1];

            base[2] = y[0];
            base[3] = y[1];

            canvas.drawLines(base, trackPaint);

            trackPaint.setColor(Color.YELLOW);
            trackPaint.setStrokeWidth(2.5f);

                // Ticks on the inner arc point outward and ticks on the outer arc point inward,
                // 100 to 300 units from each line, so both point into the band between the lines.
                drawSegments(canvas, twoCircles[1], 100, 200);
                drawSegments(canvas, twoCircles[0], -100, -200);

            // drawSegments leaves the paint green and thin, so width and colour are restored
            // before the closing line at point 23 (indices 46 and 47).
            trackPaint.setStrokeWidth(5f);
            trackPaint.setColor(Color.YELLOW);
            canvas.drawLine(z[46], z[47], y[46], y[47], trackPaint);
        }
        else if (type == Track.AUDI)
        {
            Module.Circle[] circles = module.splitCircle(bigCirlce);
            float[] z = module.computeArcPoints(circles[0], this.angle < 0);
            float[] y = module.computeArcPoints(circles[1], this.angle < 0);

            // Three bands split at points 5 and 12; the colours differ only in the alpha byte,
            // rising from 0x33 to 0x55 to 0x77.
            fillBand(canvas, z, y, 0, 5, 0x330101FF);
            fillBand(canvas, z, y, 5, 12, 0x550101FF);
            fillBand(canvas, z, y, 12, 23, 0x770101FF);

            // 线
            drawPolyline(z, canvas, trackPaint);
            drawPolyline(y, canvas, trackPaint);

            trackPaint.setStrokeWidth(2.5f);

                // Ticks here run from 100 to 200 units off each line.
                drawSegments(canvas, circles[1], 100, 100);

                drawSegments(canvas, circles[0], -100, -100);

            trackPaint.setStrokeWidth(5f);
            trackPaint.setColor(Color.YELLOW);
        }
        canvas.restore();
    }


    public final void fillBand(Canvas canvas, float[] p1, float[] p2, int start, int end, int color) {
        Path fill = new Path();
        // The outline goes forward along p1 from start to end, back along p2 from end to start,
        // then closes; start 0 and end 5 give 12 distinct corners, because p2's end point is added
        // twice.
        fill.moveTo(p1[start << 1], p1[(start << 1) + 1]);
        for(int i = start + 1 ; i <= end ; i++) {
            fill.lineTo(p1[i << 1], p1[(i << 1) + 1]);
        }
        fill.lineTo(p2[end << 1], p2[(end << 1) + 1]);
        for(int i = end ; i >= start ; i--) {
            fill.lineTo(p2[i << 1], p2[(i << 1) + 1]);
        }
        fill.close();

        // Splits the packed ARGB int into its four bytes, with alpha taken from the top byte.
        fillPaint.setARGB((color >> 24) & 0xFF, (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
        fillPaint.setStyle(Style.FILL_AND_STROKE);
        canvas.drawPath(fill, fillPaint);
    }

    @Override
    public void onGlobalLayout() {

        // Passes with zero size are ignored and the listener stays registered until a pass with a
        // real size arrives.
        if (this.getWidth() > 0 && this.getHeight() > 0)
        {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();

            module.previewWidth = viewWidth;
            module.previewHeight = viewHeight;

            // Only offsets still at Integer.MIN_VALUE are defaulted, so offsets set before layout
            // are kept.
            if (module.getOffsetX() == Integer.MIN_VALUE)
            {
                module.setOffsetX(viewWidth / 2f);
            }
            if (module.getOffsetY() == Integer.MIN_VALUE)
            {
                module.setOffsetY(viewHeight);
            }

            float w = module.screenWidth, h = module.screenHeight;

            // Diagonal of the 1028 x 720 reference map, about 1255.1.
            module.focalScale = Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));// 计算最远端的宽度
            // With the defaults of 122 and 56 degrees, alpha = 90 − (61 + 56) = −27 degrees, and
            // |tan(alpha)| · 750 is about 382, below 600, so minDis stays 600. This step only ever
            // raises minDis.
            float alpha = (float) ((Math.PI / 2 - (module.getCameraAngle() / 2 + module.getChcAngle())));
            float dis = Math.abs((float) (Math.tan(alpha) * module.getCameraHeight()));

            if (dis > module.getMinDis())
            {
                module.setMinDis(dis);
            }

            if (loadingListener != null)
            {
                loadingListener.onLoaded(this);
            }

            // Unregisters after a successful pass; the next onMeasure registers it again.
            this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    // 画tick
    public final void drawSegments(Canvas canvas,Module.Circle circle,int offset, int text) {

            Module.Circle bigCircle1 = new Module.Circle(circle.center.x, circle.center.y, circle.radius + offset);
            // Both offset arcs are sampled the same way as a guide line, and each tick joins point
            // i of the inner arc to point i of the outer arc.
            float[] inner = module.computeArcPoints(bigCircle1, this.angle < 0);

            Module.Circle circle2 = new Module.Circle(circle.center.x, circle.center.y, circle.radius + offset + text);// 刻度长度
            float[] outer = module.computeArcPoints(circle2, this.angle < 0);

//从第二个点开始，一共画21条刻度线
            for (int i = 1; i < 22; i++)
            {
                // Points 1–4 are red, 5–12 yellow and 13–21 green, giving 4, 8 and 9 ticks; the
                // paint keeps the last colour, green.
                if (i < 5)
                {
                    trackPaint.setColor(Color.RED);
                }
                else if (i <= 12)
                {
                    trackPaint.setColor(Color.YELLOW);
                }
                else
                {
                    trackPaint.setColor(Color.GREEN);
                }
                canvas.drawLine(inner[i << 1], inner[(i << 1) + 1], outer[i << 1], outer[(i << 1) + 1], trackPaint);
            }

    }

    public static void drawPolyline(float[] array, Canvas canvas, Paint paint) {
        // The point count is half the array length; an odd trailing value is ignored, and fewer
        // than two floats draws nothing.
        int u = array.length >> 1;
        if(u <= 0) {
            return;
        }

        // The style is forced to stroke and put back afterwards, so a shared paint keeps its fill
        // style for other calls.
        Style default_style = paint.getStyle();

        if (default_style != Style.STROKE){
            paint.setStyle(Style.STROKE);
        }

        Path path = new Path();
        path.moveTo(array[0], array[1]);

        for(int i = 1 ; i < u ; i++) {
            path.lineTo(array[i << 1], array[(i << 1) + 1]);
        }

        canvas.drawPath(path, paint);
        if(default_style != Style.STROKE) {
            paint.setStyle(default_style);
        }
    }


    /**
     * Logs the Module, repeats the focalScale and minDis derivation from onGlobalLayout for new
     * camera settings, then redraws; as there, minDis can only grow.
     */
    public void onfix() {
        Log.e("TT","---- >> module:" +  module.toString());
        double focalScale;
        float w = module.screenWidth, h = module.screenHeight;
        focalScale = Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));// 计算最远端的宽度
        module.focalScale = focalScale;

        float alpha = (float) ((Math.PI / 2 - (module.getCameraAngle() / 2 + module.getChcAngle())));
        float dis = Math.abs((float) (Math.tan(alpha) * module.getCameraHeight()));
        if(dis > module.getMinDis()) {
            module.setMinDis(dis);
        }

        invalidate();
    }

    public float getCameraAngle()
    {
        // Module stores radians; these getters convert back to degrees, matching what the setters
        // take.
        return (float) (module.getCameraAngle() / (Math.PI / 180));
    }

    public int getCameraHeight()
    {
        return module.getCameraHeight();
    }

    public float getChcAngle()
    {
        return (float) (module.getChcAngle() / (Math.PI / 180));
    }

    public float getMinDis()
    {
        return module.getMinDis();
    }

    public float getOffsetX()
    {
        return module.getOffsetX();
    }

    public int getTailLen()
    {
        return module.getTailLen();
    }

    public int getTrack()
    {
        return module.getTrack();
    }

    public Track getType()
    {
        return type;
    }

    public int getWheelBase()
    {
        return module.getWheelBase();
    }

    public boolean isCalibrating() {
        return calibrating;
    }

    public boolean isStatic()
    {
        return staticMode;
    }

    public void setAngle(float angle)
    {
        if (staticMode)
        {
            // Static mode pins the angle near zero whatever the input.
            angle = 0.001f;
        }

        if (this.angle == angle)
        {
            return;
        }

        // Zero is replaced because tan(0) = 0 would make the turning radius infinite; 0.001
        // degrees gives a radius of about 2.06e8 with the default lengths.
        if (angle == 0.0f)
        {
            angle = 0.001f;
        }

        this.angle = (float) angle;
        invalidate();
    }

    /**
     * Does not redraw; the calibration fill appears on the next draw.
     */
    public void setCalibrating(boolean calibrating) {
        this.calibrating = calibrating;
    }

    public void setCameraAngle(float cameraAngle)
    {
        module.setCameraAngle(cameraAngle);
    }

    public void setCameraHeight(int cameraHeight)
    {
        module.setCameraHeight(cameraHeight);
    }

    public void setChcAngle(float chcAngle)
    {
        module.setChcAngle(chcAngle);
    }

    public void setMinDis(float minDis)
    {
        module.setMinDis(minDis);
    }

    public void setOffsetX(float offsetX)
    {
        module.setOffsetX(offsetX);
    }

    /**
     * Takes effect on the next setAngle call.
     */
    public void setStatic(boolean hidden)
    {
        this.staticMode = hidden;
    }

    public void setTailLen(int tailLen)
    {
        module.setTailLen(tailLen);
    }

    public void setTrack(int track)
    {
        module.setTrack(track);
    }

    public void setType(Track type)
    {
        if (this.type == type)
        {
            return;
        }
        this.type = type;
        invalidate();
    }

    public void setWheelBase(int wheelBase)
    {
        module.setWheelBase(wheelBase);
    }

    public void setmLoadingListener(OnLoadingListener loadingListener)
    {
        this.loadingListener = loadingListener;
        // Calls onLoaded at once, even before layout, and onGlobalLayout calls it again, so the
        // listener can run more than once.
        if (this.loadingListener != null)
        {
            this.loadingListener.onLoaded(this);
        }
    }


    public static interface OnLoadingListener
    {
        public void onLoaded(TrackView view);
    }

}
