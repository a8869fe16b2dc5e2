/*
 * Hosts a single MessageView as the content of a GUI laid out against a 616 by 408 reference size.
 * Color, speed and unit updates are forwarded to it as tasks queued with application.enqueue.
 */
package com.valdetra.hmi

import com.jme3.math.ColorRGBA
import com.valdetra.lib3d.base.Gui
import tonegod.gui.core.Element

class UI : Gui() {
    init {
        refWidth = 616
        refHeight = 408
    }

    private var messageView: MessageView? = null

    override fun onCreateView(): Element {
        if (messageView == null) {
            messageView = MessageView(mScreen)
        }
        return messageView!!
    }

    fun updateColor(speedColor: ColorRGBA? = null, unitColor: ColorRGBA? = null) {
        // While disabled, updates are dropped rather than queued.
        if (!isEnabled) {
            return
        }
        application.enqueue {
            messageView?.updateColor(speedColor, unitColor)
        }
    }

    fun updateSpeed(speed: Float, unit: String? = null) {
        if (!isEnabled) {
            return
        }
        application.enqueue {
            messageView?.updateSpeed(speed)
            // A null unit leaves the shown unit unchanged.
            unit?.let {
                messageView?.updateUnit(it)
            }
        }
    }
}
