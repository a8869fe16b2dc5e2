/*
 * Stand-in for a part of the colour picker library com.flask.colorpicker (QuadFlask), which no
 * registry serves here: only the members the launcher calls. A hue/saturation wheel: a drag
 * changes the colour (changed listeners), lifting the finger selects it (selected listeners).
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    private final float[] hsv = {0f, 0f, 1f};
    private final List<OnColorChangedListener> changedListeners = new ArrayList<>();
    private final List<OnColorSelectedListener> selectedListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedColor() {
        return Color.HSVToColor(hsv);
    }

    public void setColor(int color, boolean callback) {
        Color.colorToHSV(color, hsv);
        invalidate();
        if (callback) {
            for (OnColorChangedListener l : new ArrayList<>(changedListeners)) l.onColorChanged(getSelectedColor());
        }
    }

    /** Called by the lightness slider: keeps hue and saturation. */
    public void setLightness(float value) {
        hsv[2] = value;
        setColor(getSelectedColor(), true);
    }

    public void addOnColorChangedListener(OnColorChangedListener l) {
        changedListeners.add(l);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener l) {
        selectedListeners.add(l);
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        if (r <= 0) return;
        // The wheel is two gradients here; the library draws it as rings of small colour circles.
        paint.setShader(new SweepGradient(cx, cy, new int[]{Color.RED, Color.MAGENTA, Color.BLUE,
                Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED}, null));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(new RadialGradient(cx, cy, r, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(null);
        paint.setColor(getSelectedColor());
        canvas.drawCircle(cx, cy, r / 6, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hue and saturation follow the finger continuously here; the library snaps the touch to
        // the nearest of its drawn colour circles.
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float r = radius();
        if (r <= 0) return false;
        // angle counter-clockwise from the right, as the sweep's red-magenta-blue order runs
        hsv[0] = (float) ((360 - Math.toDegrees(Math.atan2(dy, dx))) % 360);
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / r);
        setColor(getSelectedColor(), true);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (OnColorSelectedListener l : new ArrayList<>(selectedListeners)) l.onColorSelected(getSelectedColor());
        }
        return true;
    }
}
