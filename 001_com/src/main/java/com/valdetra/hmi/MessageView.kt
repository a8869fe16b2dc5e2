/*
 * Shows a speed readout as two centered labels in a GUI layout: a large number with a unit beneath
 * it. On the first attach it builds both labels, with positions and sizes scaled by gameScale and
 * font sizes scaled by fontScale. On every attach it adds them as children again. The update
 * methods change only the color and text of the existing labels. They do nothing before the first
 * attach, while the labels are still null.
 */
package com.valdetra.hmi

import com.jme3.font.BitmapFont
import com.jme3.math.ColorRGBA
import com.jme3.math.Vector2f
import com.jme3.math.Vector4f
import com.valdetra.lib3d.base.Layout
import tonegod.gui.controls.text.Label
import tonegod.gui.core.ElementManager

class MessageView(val elementManager: ElementManager) : Layout(elementManager) {
    private var speedLabel: Label? = null
    private var unitLabel: Label? = null

    override fun onAttach() {
        super.onAttach()
        val fontScale = elementManager.scaleManager.fontScale
        val gameScale = elementManager.scaleManager.gameScale

        if (speedLabel == null) {
            // The unit label starts 50 scaled units below this one, which equals this label's
            // height, so the two stack without overlapping.
            speedLabel = Label(elementManager, "speed_text", Vector2f(20f * gameScale, 20f * gameScale), Vector2f(200f * gameScale, 50f * gameScale),
                Vector4f(0f, 0f, 0f, 0f), null).apply {
                this.text = "120"
                this.setFontSize(70f * fontScale)
                this.setFont("Interface/compasse-font-80.fnt")
                this.setFontColor(ColorRGBA.White)
                this.setTextAlign(BitmapFont.Align.Center)
            }

            unitLabel = Label(elementManager, "unit_text", Vector2f(20f * gameScale, 70f * gameScale), Vector2f(200f * gameScale, 50f * gameScale),
                Vector4f(0f, 0f, 0f, 0f), null).apply {
                this.text = "km/h"
                this.setFontSize(36f * fontScale)
                this.setFont("Interface/cambria-font-40.fnt")
                this.setFontColor(ColorRGBA.fromRGBA255(128, 138, 135, 255))
                this.setTextAlign(BitmapFont.Align.Center)
            }
        }

        addChild(speedLabel)
        addChild(unitLabel)
    }

    fun updateColor(speedColor: ColorRGBA? = null, unitColor: ColorRGBA? = null) {
        if (speedColor != null) speedLabel?.setFontColor(speedColor)
        if (unitColor != null) unitLabel?.setFontColor(unitColor)
    }

    fun updateSpeed(speed: Float) {
        // The fraction is dropped, so 99.9 shows as 99.
        speedLabel?.text = speed.toInt().toString()
    }

    fun updateUnit(unit: String) {
        unitLabel?.text = unit
    }
}
