/*
 * Application base that creates its shared-preferences helper and station database lazily, each on
 * first access.
 */
package com.valdetra.radio

import com.valdetra.radio.database.RadioDatabase
import syu.base.BaseApp
import syu.utils.SharedPreferencesUtils

open class RadioBaseApp : BaseApp() {

    val shareUtils by lazy {
        SharedPreferencesUtils(this)
    }

    val database by lazy {
        RadioDatabase.getDatabase(this)
    }
}
