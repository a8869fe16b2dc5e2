/*
 * Holds sound state as LiveData for observers to fill and screens to watch, starting at volume 0,
 * spectrum off and unmuted.
 */
package com.valdetra.manger.module.sound

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valdetra.manger.module.bt.newBoolLive

class SoundModel : ViewModel() {

    val mCurrentVol = MutableLiveData<Int>().also { it.value = 0 }

    val isSpectrumEnable = MutableLiveData<Boolean>().also { it.value = false }

    val isMute = ((false).newBoolLive())

    // the screens read it as isMute() too
    @JvmName("isMuteLive") fun isMute() = isMute

    val spectrumData = MutableLiveData<IntArray>()

}
