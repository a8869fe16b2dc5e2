/*
 * Stand-in for a part of the MPAndroidChart library (com.github.PhilJay), which no registry
 * serves here: only the members this launcher calls, written from its calls.
 */
package com.github.mikephil.charting.components;

/** The horizontal axis: its line is drawn at the top or the bottom of the chart. */
public class XAxis extends AxisBase {
    /**
     * The library also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
