/*
 * Declares an expand action and an optional fragment shown when expanded.
 */
package com.valdetra.launcher.base

import com.valdetra.launcher.style.ExpandFragment

interface CardModel {
    fun expand()
    fun expandFragment(): ExpandFragment?
}
