/*
 * Makes a MutableLiveData that already holds the given Boolean, either directly or as
 * true.newBoolLive().
 */
package com.valdetra.manger.module.bt

import androidx.lifecycle.MutableLiveData

object BooleanLiveDataFactory {
    fun create(value: Boolean): MutableLiveData<Boolean> = MutableLiveData(value)
}

fun Boolean.newBoolLive(): MutableLiveData<Boolean> = BooleanLiveDataFactory.create(this)
