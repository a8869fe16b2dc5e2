/*
 * Holds launcher UI state as LiveData with starting values: empty last-app and wallpaper strings,
 * pager on, DVR and 360 off, vehicle color #FFDEDEDE, and no wallpaper drawable until one is set.
 */
package com.valdetra.launcher

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AppViewModel : ViewModel() {
    val mLastApp = MutableLiveData("")
    val mTripAutoPager = MutableLiveData(true)
    val defWallpaper = MutableLiveData("")
    val mVehicleColor = MutableLiveData(Color.parseColor("#FFDEDEDE"))
    val isDvrActive = MutableLiveData(false)
    val is360Active = MutableLiveData(false)
    val mWallPaperDrawable = MutableLiveData<Drawable>()
}
