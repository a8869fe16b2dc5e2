/*
 * Stand-in for a part of the MPAndroidChart library (com.github.PhilJay), which no registry
 * serves here: only the members this launcher calls, written from its calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** An axis: its value range, line, grid lines and label count. */
public class AxisBase extends ComponentBase {
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 100f;
    public int mAxisLineColor = Color.GRAY;
    public boolean mDrawAxisLine = true;
    public boolean mDrawGridLines = true;
    public int mLabelCount = 6;

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    /** Labels are always spread evenly from the minimum to the maximum here. */
    public void setLabelCount(int count, boolean force) {
        // Stored as given here; the library clamps the count to 2 to 25.
        mLabelCount = count;
    }
}
