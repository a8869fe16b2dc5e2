/*
 * Stand-in for a part of the MPAndroidChart library (com.github.PhilJay), which no registry
 * serves here: only the members this launcher calls, written from its calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A part of a chart that can be switched off and has a text colour and size. */
public class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 20f;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Taken as pixels here; the library reads dp, clamps it to 6 to 24 and converts it.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }
}
