/*
 * Declares a card-fragment lookup, a close action and an expand flag.
 */
package com.valdetra.launcher.base

import com.valdetra.launcher.style.CardFragment

interface ExpandModel {
    fun cardFragment(): CardFragment?
    fun close()  //收起
    fun isExpand(): Boolean
    fun setExpand(isExpand: Boolean)
}
