/*
 * Turns clicks and long clicks on the radio control views into calls on the manager's radio
 * controller, and declares the listener interface for radio state updates. Each view is matched
 * against the stored fields, so a view handled here must be the same object held in one of them.
 * When the manager has no controller, presses do nothing and long clicks report unhandled.
 */
package com.valdetra.radio

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.radio.RadioModel

class RadioPresenter(
    val context: Context,
    val manager: AutoManager,
    val radioModel: RadioModel,
    var scanCtr: View? = null,
    var prevCtr: View? = null,
    var nextCtr: View? = null,
    var bandCtr: View? = null,
    var favoriteCtr: CompoundButton? = null
) : View.OnClickListener, View.OnLongClickListener {

    val mRadioListeners = mutableListOf<OnRadioListener>()

    override fun onClick(v: View?) {
        manager.radioController?.run {
            when (v) {
                scanCtr -> {
                    scanStation()
                }
                prevCtr -> {
                    freqDown()
                }
                nextCtr -> {
                    freqUp()
                }
                bandCtr -> {
                    band()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returning true consumes the press, so Android fires no click after it. Other views return
     * false and get normal handling.
     */
    override fun onLongClick(v: View?): Boolean {
        manager.radioController?.run {

            when (v) {
                // A long press on next seeks to the next station, and a long press on previous
                // seeks to the previous one.
                nextCtr -> {
                    seekNextStation()
                }
                prevCtr -> {
                    seekPrevStation()

                }
                else -> {
                    // Because run is inline, this return leaves onLongClick itself, not just the
                    // lambda.
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Callbacks for radio state changes such as local mode, band with its frequency unit,
     * frequency text, and RDS-related flags and names.
     */
    interface OnRadioListener {

        fun onLocal(loc: Boolean)

        fun onBandChanged(band: Int, freqUnit: String)

        fun onFreqChanged(freqText: String)

        fun onRdsEnable(enable: Boolean)

        fun onAfChanged(on: Boolean)
        fun onTaChanged(on: Boolean)
        fun onPtyTextChanged(ptyText: String)

        fun onPsNameChanged(ps: String)
    }

    /**
     * Implements every callback with an empty body.
     */
    class SimpleRadioListener : OnRadioListener {
        override fun onLocal(loc: Boolean) {
        }

        override fun onBandChanged(band: Int, freqUnit: String) {
        }

        override fun onFreqChanged(freqText: String) {
        }

        override fun onRdsEnable(enable: Boolean) {
        }

        override fun onAfChanged(on: Boolean) {
        }

        override fun onTaChanged(on: Boolean) {
        }

        override fun onPsNameChanged(ps: String) {
        }

        override fun onPtyTextChanged(ptyText: String) {
        }


    }
}
