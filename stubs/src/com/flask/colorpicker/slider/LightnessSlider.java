/*
 * Stand-in for a part of the colour picker library com.flask.colorpicker (QuadFlask), which no
 * registry serves here: only the members the launcher calls. A bar from black to the colour; a
 * touch sets the picker's lightness.
 */
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

public class LightnessSlider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorPickerView colorPicker;
    private int color = Color.WHITE;

    public LightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }

    /**
     * Only stored for the bar's hue here; the library also takes the colour's lightness as the
     * slider's value and draws a handle there.
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 1f;
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.BLACK, Color.HSVToColor(hsv), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colorPicker == null || getWidth() <= 0) return false;
        colorPicker.setLightness(Math.max(0f, Math.min(1f, event.getX() / getWidth())));
        setColor(colorPicker.getSelectedColor());
        return true;
    }
}
