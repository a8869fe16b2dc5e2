/*
 * Keeps a RadioModel in step with radio messages and works out which RDS indicators are shown.
 * Messages arrive through onReceiver, which reads ints or strs from each message by its code and
 * posts the values into the model's LiveData fields. Six RDS and band flags in the model are
 * observed from init. Whenever one changes, its observer recomputes the matching showing flags
 * from its new value and the current values of the others. So a message such as code 15 or 26
 * reaches the display flags in two steps: onReceiver posts the flag, then the observer posts the
 * derived flags.
 */
package com.valdetra.manger.module.radio

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.valdetra.manger.module.BaseModuleObserver
import com.valdetra.remote.Message
import com.valdetra.remote.ModuleManager
import com.valdetra.utils.Utils

/**
 * The code list goes to BaseModuleObserver together with the manager and the model; onReceiver
 * below has a branch for most of these codes, and any code without a branch falls into its empty
 * else.
 */
class RadioObserver(manager: ModuleManager, model: RadioModel) :
    BaseModuleObserver<RadioModel>(
        manager,
        model,
        // message codes this observer listens to
        1,
        2,
        19,
        0,
        3,
        4,
        100,
        16,
        1,
        23,
        5,
        6,
        15,
        10,
        12,
        7,
        9,
        11,
        13,
        8,
        20,
        22,
        17,
        18,
        21,
        26,
        27,
        24,
        29
    ) {
    /**
     * Each helper casts the untyped LiveData value to Boolean and passes it to the given handler;
     * a null or non-Boolean value makes the cast throw before the handler runs.
     */
    companion object {
        private fun dispatchRdsEnable(
            handler: (Boolean) -> Unit,
            value: Any?
        ) {
            handler(value as Boolean)
        }

        private fun dispatchCurrentIsFm(
            handler: (Boolean) -> Unit,
            value: Any?
        ) {
            handler(value as Boolean)
        }

        private fun dispatchRdsTaEnable(
            handler: (Boolean) -> Unit,
            value: Any?
        ) {
            handler(value as Boolean)
        }

        private fun dispatchRdsPsEnable(
            handler: (Boolean) -> Unit,
            value: Any?
        ) {
            handler(value as Boolean)
        }

        private fun dispatchRdsAfEnable(
            handler: (Boolean) -> Unit,
            value: Any?
        ) {
            handler(value as Boolean)
        }

        private fun dispatchRdsTpEnable(
            handler: (Boolean) -> Unit,
            value: Any?
        ) {
            handler(value as Boolean)
        }
    }

    /**
     * The observers are registered with observeForever, so they receive changes without a
     * lifecycle owner; they read sibling flags with == true, so a flag that has never been set
     * counts as false.
     */
    init {
        // Each anonymous object is both the Observer and the (Boolean) -> Unit handler: onChanged
        // hands itself to the dispatch helper, which calls invoke with the cast value.
        model.rdsEnable.observeForever(object : Observer<Boolean>, (Boolean) -> Unit {
            // Every indicator needs this switch plus an FM band, and TA, AF, PS and TP each also
            // need their own enable flag. For example rdsEnable true, currentIsFm true and
            // rdsTaEnable false give taShowing false but ptyShowing and rdsShowing true.
            override fun invoke(isEnable: Boolean) {
                model.taShowing.postValue(isEnable && model.rdsTaEnable.value == true && model.currentIsFm.value == true)
                model.afShowing.postValue(isEnable && model.rdsAfEnable.value == true && model.currentIsFm.value == true)
                model.psShowing.postValue(isEnable && model.rdsPsEnable.value == true && model.currentIsFm.value == true)
                model.tpShowing.postValue(isEnable && model.rdsTpEnable.value == true && model.currentIsFm.value == true)
                model.ptyShowing.postValue(isEnable && model.currentIsFm.value == true)
                model.rdsShowing.postValue(isEnable && model.currentIsFm.value == true)
            }

            override fun onChanged(value: Boolean) {
                dispatchRdsEnable(
                    this,
                    value
                )
            }
        })
        model.currentIsFm.observeForever(object : Observer<Boolean>, (Boolean) -> Unit {
            // Mirrors the rdsEnable observer with the band flag as the changing input, so
            // switching to AM hides every RDS indicator and switching back to FM restores those
            // whose flags are still on.
            override fun invoke(isFm: Boolean) {
                model.taShowing.postValue(isFm && model.rdsTaEnable.value == true && model.rdsEnable.value == true)
                model.afShowing.postValue(isFm && model.rdsAfEnable.value == true && model.rdsEnable.value == true)
                model.psShowing.postValue(isFm && model.rdsPsEnable.value == true && model.rdsEnable.value == true)
                model.tpShowing.postValue(isFm && model.rdsTpEnable.value == true && model.rdsEnable.value == true)
                model.ptyShowing.postValue(isFm && model.rdsEnable.value == true)
                model.rdsShowing.postValue(isFm && model.rdsEnable.value == true)
            }

            override fun onChanged(value: Boolean) {
                dispatchCurrentIsFm(
                    this,
                    value
                )
            }
        })
        model.rdsTaEnable.observeForever(object : Observer<Boolean>, (Boolean) -> Unit {
            // Only taShowing depends on rdsTaEnable, so only that flag is recomputed here; the PS
            // and AF observers below follow the same pattern for their own flags.
            override fun invoke(isEnable: Boolean) {
                model.taShowing.postValue(isEnable && model.rdsEnable.value == true && model.currentIsFm.value == true)
            }

            override fun onChanged(value: Boolean) {
                dispatchRdsTaEnable(
                    this,
                    value
                )
            }
        })

        model.rdsPsEnable.observeForever(object : Observer<Boolean>, (Boolean) -> Unit {
            override fun invoke(isEnable: Boolean) {
                model.psShowing.postValue(isEnable && model.rdsEnable.value == true && model.currentIsFm.value == true)
            }

            override fun onChanged(value: Boolean) {
                dispatchRdsPsEnable(
                    this,
                    value
                )
            }

        })

        model.rdsAfEnable.observeForever(object : Observer<Boolean>, (Boolean) -> Unit {
            override fun invoke(isEnable: Boolean) {
                model.afShowing.postValue(isEnable && model.rdsEnable.value == true && model.currentIsFm.value == true)
            }

            override fun onChanged(value: Boolean) {
                dispatchRdsAfEnable(
                    this,
                    value
                )
            }

        })

        // The TP flag uses a lambda observer, and the RadioObserverClosure1x6 built from the model
        // is passed to the dispatch helper as the (Boolean) -> Unit handler.
        val tpEnableHandler = RadioObserverClosure1x6(model)
        model.rdsTpEnable.observeForever { value ->
            dispatchRdsTpEnable(
                tpEnableHandler,
                value
            )
        }
    }

    /**
     * Each branch reads the payload only after Utils.checkIndex accepts the needed index, so a
     * message with too few values for its code changes nothing. Because values are posted, model
     * fields read here may not yet hold values posted moments before.
     */
    override fun onReceiver(msg: Message) {
        // Logs every incoming message with the model at error level under the NativeRadio tag,
        // before any choice by code.
        Log.e("NativeRadio", " RadioObserver onReceiver msg : " + msg + "  model:" + model)
        when (msg.code) {
            // Stores the raw band and derives currentIsFm from it through RadioUtils.isFm, which
            // feeds the band observer in init.
            0 -> if (Utils.checkIndex(msg.ints, 0)) {
                model.mBand.postValue(msg.ints[0])
                model.currentIsFm.postValue(RadioUtils.isFm(msg.ints[0]))
            }

            1 -> if (Utils.checkIndex(msg.ints, 0)) {
                model.mFreq.postValue(msg.ints[0])
            }


            21 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.mStereo.postValue(msg.ints[0])
                }
            }

            // PTY ids outside PTY_DISPLAY fall back to entry 0: for example, -1 or an id equal to
            // the array size both show PTY_DISPLAY[0]. When isRdsTextFixPtyText is true, non-empty
            // RDS text takes the place of the PTY name, and null or empty text keeps the name.
            5 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.ptyId.postValue(msg.ints[0])
                    val id =
                        if (msg.ints[0] >= 0 && msg.ints[0] < RadioConstants.PTY_DISPLAY.size) msg.ints[0] else 0
                    val defaultPty = RadioConstants.PTY_DISPLAY[id]
                    val msgPty = if (model.isRdsTextFixPtyText.value == true) {
                        model.rdsText.value?.let {
                            if (it.isEmpty()) {
                                defaultPty
                            } else {
                                it
                            }
                        } ?: defaultPty
                    } else defaultPty
                    model.ptyMsg.postValue(msgPty)
                }
            }
            // For this and the other on/off codes, only 1 means true; 0, 2 or -1 all post false.
            // Codes 6, 8, 9 and 15 feed the observers in init, so they also update the showing
            // flags.
            6 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.rdsAfEnable.postValue(msg.ints[0] == 1)
                }
            }
            7 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.rdsTaState.postValue(msg.ints[0])
                }
            }
            8 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.rdsTpEnable.postValue(msg.ints[0] == 1)
                }
            }
            9 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.rdsTaEnable.postValue(msg.ints[0] == 1)
                }
            }
            10 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.rdsPiSeeking.postValue(msg.ints[0] == 1)
                }
            }
            11 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.rdsTaSeeking.postValue(msg.ints[0] == 1)
                }
            }
            12 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.rdsPtySeeking.postValue(msg.ints[0] == 1)
                }
            }

            // A null entry becomes an empty string, and surrounding spaces are trimmed before the
            // text is stored. With isRdsTextFixPtyText true, the text also replaces ptyMsg. When
            // the text is empty, ptyMsg instead gets the PTY name for the last delivered ptyId,
            // clamped as in code 5, so codes 5 and 13 give the same ptyMsg in either order.
            13 -> if (Utils.checkIndex(msg.strs, 0)) {
                val rdsText =msg.strs[0]?.trim() ?:""
                (model.rdsText as MutableLiveData<String>).postValue(rdsText )
                if (model.isRdsTextFixPtyText.value == true) {
                    model.ptyMsg.postValue(if (rdsText.isNotEmpty()) {
                        rdsText
                    } else {
                        val value =model.ptyId.value ?: 0
                        val id = if (value >= 0 && value < RadioConstants.PTY_DISPLAY.size) value else 0
                        RadioConstants.PTY_DISPLAY[id]
                    })
                }
            }

            15 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.rdsEnable.postValue(msg.ints[0] == 1)
                }

            }

            // This code needs two ints, a type and a count. A positive count goes under the type
            // in the FM map when the type is 65536 or more, and in the AM map otherwise: (65537,
            // 3) sets mFmChannels[65537] = 3 and posts fmChannelsChanged. The maps are changed in
            // place through value, so a null map is skipped, and only the changed flag notifies
            // observers. A count of 0 or less clears both maps when the type is negative and is
            // ignored otherwise; clearing posts no changed flag.
            4 -> {
                if (Utils.checkIndex(msg.ints, 1)) {
                    val type = msg.ints[0]
                    val changed = msg.ints[1]
                    if (changed > 0) {
                        // channel types from 65536 up are FM, lower ones AM
                        if (type >= 65536) {
                            model.mFmChannels.value?.put(type, changed)
                            model.fmChannelsChanged.postValue(true)
                        } else {
                            model.mAmChannels.value?.put(type, changed)
                            model.amChannelsChanged.postValue(true)
                        }
                    } else {
                        if (type < 0) {
                            model.mFmChannels.value?.clear()
                            model.mAmChannels.value?.clear()
                        }
                    }

                }
            }
            23 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.mLoc.postValue(msg.ints[0] == 1)
                }
            }
            2 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.mArea.postValue(msg.ints[0])
                }
            }
            19 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.autoSens.postValue(msg.ints[0]==1)
                }
            }
            18 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.fmSens.postValue(msg.ints[0])
                }
            }
            17 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.amSens.postValue(msg.ints[0])
                }
            }
            22 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.isSearching.postValue(msg.ints[0]==1)
                }
            }
            20 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.isScanning.postValue(msg.ints[0]==1)
                }
            }
            3 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.mChannel.postValue(msg.ints[0])
                }
            }

            // This code needs at least four ints, and every int in the array must be positive,
            // though only the first three go into Rang. So [5, 6, 7, 8] posts Rang(5, 6, 7), while
            // [5, 6, 7, 0] posts nothing.
            16 -> {
                if (Utils.checkIndex(msg.ints, 3)) {
                    if (msg.ints.all { it > 0 }) {
                        model.mRange.postValue(
                            Rang(
                                msg.ints[0],
                                msg.ints[1],
                                msg.ints[2],
                            )
                        )
                    }
                }
            }
            27->{
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.isPowerOn.postValue(msg.ints[0]==1)
                }
            }

            // The PS name is stored as sent, and rdsPsEnable becomes true only for a non-null,
            // non-empty name. Through the PS observer in init, this also recomputes psShowing.
            26->{
                if (Utils.checkIndex(msg.strs, 0)) {
                    model.psMsg.postValue(msg.strs[0])
                    model.rdsPsEnable.postValue(!msg.strs[0].isNullOrEmpty())
                }
            }

            29->{
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.supportAm.postValue(msg.ints[0]==1)
                }
            }

            else -> {}
        }

    }

}
