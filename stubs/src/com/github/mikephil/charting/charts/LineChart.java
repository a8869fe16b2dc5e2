/*
 * Stand-in for a part of the MPAndroidChart library (com.github.PhilJay), which no registry
 * serves here: only the members this launcher calls, written from its calls. It draws the data
 * sets' lines (and fills) inside the padding, scaled to the left axis' range, with the left
 * axis' labels, grid and line and the x axis' line. It takes no touch and does not scale.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    /** Holds the paint the lines are drawn with; a shader set on it colours every line. */
    public static class Renderer {
        private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public Paint getPaintRender() {
            return mRenderPaint;
        }
    }

    /**
     * Neither the description nor the legend is drawn here; the library draws both when enabled.
     */
    private final ComponentBase mDescription = new ComponentBase();
    private final ComponentBase mLegend = new ComponentBase();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * Never drawn here; the library draws the right axis when enabled.
     */
    private final YAxis mAxisRight = new YAxis();
    private final Renderer mRenderer = new Renderer();
    private final RectF mContentRect = new RectF();
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A fixed width here; the library sets it from each data set's line width when drawing
        // that set.
        mRenderer.getPaintRender().setStyle(Paint.Style.STROKE);
        mRenderer.getPaintRender().setStrokeWidth(3f);
    }

    public ComponentBase getDescription() {
        return mDescription;
    }

    public ComponentBase getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Renderer getRenderer() {
        return mRenderer;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public LineData getData() {
        return mData;
    }

    public LineData getLineData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    /** This stand-in never scales. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** This stand-in takes no touch. */
    public void setTouchEnabled(boolean enabled) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mContentRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = mContentRect;
        if (r.width() <= 0 || r.height() <= 0) {
            return;
        }
        // A fixed range, 0 to 100 unless set; the library computes it from the data when it is not
        // set.
        float minY = mAxisLeft.mAxisMinimum;
        float rangeY = Math.max(mAxisLeft.mAxisMaximum - minY, 1f);
        if (mAxisLeft.isEnabled()) {
            mAxisPaint.setColor(mAxisLeft.getAxisLineColor());
            mAxisPaint.setTextSize(mAxisLeft.getTextSize());
            int count = Math.max(mAxisLeft.mLabelCount, 2);
            for (int i = 0; i < count; i++) {
                float value = minY + rangeY * i / (count - 1);
                float y = r.bottom - r.height() * i / (count - 1);
                if (mAxisLeft.mDrawGridLines) {
                    canvas.drawLine(r.left, y, r.right, y, mAxisPaint);
                }
                mAxisPaint.setColor(mAxisLeft.getTextColor());
                canvas.drawText(String.valueOf(Math.round(value)), r.left, Math.max(y, r.top + mAxisLeft.getTextSize()), mAxisPaint);
                mAxisPaint.setColor(mAxisLeft.getAxisLineColor());
            }
            if (mAxisLeft.mDrawAxisLine) {
                canvas.drawLine(r.left, r.top, r.left, r.bottom, mAxisPaint);
            }
        }
        // Only the line here: the library also draws x labels and grid lines by default.
        if (mXAxis.isEnabled() && mXAxis.mDrawAxisLine) {
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? r.bottom : r.top;
            canvas.drawLine(r.left, y, r.right, y, mAxisPaint);
        }
        if (mData == null) {
            return;
        }
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.size() < 2) {
                continue;
            }
            // Each set spans its own x range here; the library maps all sets onto one shared x
            // range.
            float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
            for (Entry e : entries) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
            }
            float rangeX = Math.max(maxX - minX, 1f);
            Path line = new Path();
            float lastX = 0, lastY = 0;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = r.left + r.width() * (e.getX() - minX) / rangeX;
                float y = r.bottom - r.height() * (e.getY() - minY) / rangeY;
                if (i == 0) {
                    line.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Control points at the horizontal midpoint here; the library's cubic mode
                    // uses the neighbouring points and the set's cubic intensity.
                    float midX = (lastX + x) / 2;
                    line.cubicTo(midX, lastY, midX, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            if (set.isDrawFilledEnabled() && set.getFillDrawable() != null) {
                Path fill = new Path(line);
                fill.lineTo(lastX, r.bottom);
                fill.lineTo(r.left + r.width() * (entries.get(0).getX() - minX) / rangeX, r.bottom);
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                set.getFillDrawable().setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                set.getFillDrawable().draw(canvas);
                canvas.restore();
            }
            Paint paint = mRenderer.getPaintRender();
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
        }
    }
}
