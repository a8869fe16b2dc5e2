/*
 * Holds process-wide constants for the launcher: preference and window names, package names of
 * companion apps, a permission request code, a package list and the storage permissions to
 * request.
 */
package com.valdetra.launcher

import android.Manifest

import kotlin.collections.ArrayList

object LauncherConstant {

    const val SHARED_FILE_NAME = "car_launcher"
    const val FLOAT_WINDOW_NAME = "Float_Window"
    const val VIDEO_360 = "com.valdetra.fourcamera2"
    const val VIDEO_DVR = "com.valdetra.doublecamera"
    const val BT_APP = "com.valdetra.bt"
    const val CAR_LINK = "com.valdetra.carlink"
    const val PERMISSION_RESULT_CODE = 200

    /**
     * Mutable list of package names; because it is an ArrayList inside an object, runtime edits
     * affect every reader.
     */
    val pipfilter: ArrayList<String> = arrayListOf(
        "com.android.calculator2",
        "com.android.settings",
        "com.sprd.logmanager",
        "com.google.android.googlequicksearchbox",
        "com.android.vending",
        "com.baidu.browser.apps",
        "com.android.chrome",
        "com.edog.car",
        "net.easyconn",
        "mark.via",
        "com.sstar.customizedmenu",
        "com.android.inputmethod.latin"
    )

    const val  RADIO_RES_PATH = "odm/app/cabinet.data"
    const val  HIDE_BROWSER_ENABLE = "persist.syu.browser_hide"

    /**
     * Read and write external storage, requested together.
     */
    val requiredPermissions = arrayListOf(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
