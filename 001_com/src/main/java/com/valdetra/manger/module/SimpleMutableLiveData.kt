/*
 * An open MutableLiveData subtype that adds nothing, for other classes to extend.
 */
package com.valdetra.manger.module

import androidx.lifecycle.MutableLiveData

open class SimpleMutableLiveData<T> : MutableLiveData<T>()
