/*
 * Stand-in for a part of the MPAndroidChart library (com.github.PhilJay), which no registry
 * serves here: only the members this launcher calls, written from its calls.
 */
package com.github.mikephil.charting.components;

/** A vertical axis; its range maps the data's y values onto the chart's height. */
public class YAxis extends AxisBase {
}
