/*
 * Holds a settings screen that ties a switch to the shared auto-pager LiveData in AppViewModel
 * and, when the title is tapped, opens whatever fragment was put in the fragment field, using a
 * fade animation.
 */
package com.valdetra.launcher.style

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Switch
import androidx.fragment.app.Fragment
import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import syu.base.BaseFragment

class StyleSettings : BaseFragment(R.layout.auto_style_host_info_settings) {
    private val appModel: AppViewModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(AppViewModel::class.java)
    }

    var mVehicleColor: ImageButton? = null
    var fragment: Fragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val style = view.findViewById<Switch>(R.id.style_settings_auto)

        // A null model value counts as on, so the switch starts checked unless the model holds
        // false.
        style?.isChecked = appModel.mTripAutoPager.value != false
        // postValue lets the change reach the model's observers later on the main thread.
        style?.setOnCheckedChangeListener { _, isChecked ->
            appModel.mTripAutoPager.postValue(isChecked)
        }

        view.findViewById<View>(R.id.style_settings_title)?.setOnClickListener {
            // A tap does nothing while fragment is null, so a caller must assign it before the
            // title is clicked.
            fragment?.let { fm ->
                startFragmentWithAnimator(this, fm, R.anim.fade_enter, R.anim.fade_exit)
            }
        }
    }

    fun showChooseColorDialog() {
        ColorPicker { }.show(requireActivity().supportFragmentManager, "Confirm")
    }

}
