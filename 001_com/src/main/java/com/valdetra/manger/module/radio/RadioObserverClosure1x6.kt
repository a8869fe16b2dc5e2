/*
 * Used as a Boolean callback, it writes the TP flag through postValue, so it may run off the main
 * thread; an unset LiveData value counts as false.
 */
package com.valdetra.manger.module.radio

// 仅在参数为真、RDS 开启且当前为 FM 时显示 TP
internal class RadioObserverClosure1x6(private val model: RadioModel) : (Boolean) -> Unit {
    override fun invoke(isPlaying: Boolean) {
        model.tpShowing.postValue(
            isPlaying
                    && model.rdsEnable.value == true
                    && model.currentIsFm.value == true
        )
    }
}
