/*
 * Turns incoming sound messages into SoundModel updates, choosing the field by message code, and
 * the codes handled match those passed to the base observer. Values are posted with postValue, so
 * this can run off the main thread.
 */
package com.valdetra.manger.module.sound

import com.valdetra.manger.module.BaseModuleObserver
import com.valdetra.remote.Message
import com.valdetra.remote.ModuleManager
import com.valdetra.utils.Utils

class SoundObserver(manager: ModuleManager, model: SoundModel)
    : BaseModuleObserver<SoundModel>(manager, model, 4, 2, 3, 24, 0) {

    override fun onReceiver(msg: Message) {
        when (msg.code) {
            0 -> {
                model.spectrumData.postValue(msg.ints)
            }
            2 -> {
                // A message without a first int is dropped and leaves the volume unchanged.
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                model.mCurrentVol.postValue(msg.ints!![0])
            }
            3 -> {
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                // Only 1 means muted; 0 or any other value posts false.
                model.isMute.postValue(msg.ints!![0] == 1)
            }
            24 -> {
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                model.isSpectrumEnable.postValue(msg.ints!![0] == 1)
            }
        }
    }

}
