/* Stand-in for a part of the colour picker library com.flask.colorpicker (QuadFlask), which no registry serves here. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
