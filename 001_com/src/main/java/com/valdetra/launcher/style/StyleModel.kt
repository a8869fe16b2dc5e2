/*
 * Holds shared singleton LiveData flags for picture-in-picture state and dark theme, each seeded
 * so its value is non-null before any update.
 */
package com.valdetra.launcher.style

import androidx.lifecycle.MutableLiveData

object StyleModel {

    /**
     * Starts true, unlike the other three flags.
     */
    val pipWindowShowing = MutableLiveData<Boolean>().apply { value = true }

    val pipOverlayShowing = MutableLiveData<Boolean>().apply { value = false }

    val pipWindowIsExpand = MutableLiveData<Boolean>().apply { value = false }

    val isDarkTheme = MutableLiveData<Boolean>().apply { value = false }
}
