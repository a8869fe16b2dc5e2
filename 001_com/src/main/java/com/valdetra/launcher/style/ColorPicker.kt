/*
 * A color-picker dialog that keeps a wheel and a lightness slider in step with the shared vehicle
 * color in AppViewModel. The model's LiveData feeds both widgets, and every selection or live
 * change from the wheel is posted back to that same LiveData. The slider is bound to the wheel
 * first, then the observer and the listeners are attached. On resume, the slider is synced to the
 * wheel's color again.
 */
package com.valdetra.launcher.style

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.DialogFragment
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.OnColorChangedListener
import com.flask.colorpicker.OnColorSelectedListener
import com.flask.colorpicker.slider.LightnessSlider
import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R

class ColorPicker(
    val confirmCallback: ((Boolean) -> Unit)? = null
) : DialogFragment(R.layout.color_picker), OnColorSelectedListener, OnColorChangedListener {

    private var colorPickerView: ColorPickerView? = null
    private var lightnessSlider: LightnessSlider? = null

    override fun onStart() {
        dialog?.let { dialog ->
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setDimAmount(0.2f)
            val dm = DisplayMetrics()
            // The dialog size is the screen's pixel size multiplied by the value getDimension
            // returns for each dimen resource, truncated to Int.
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            dialog.window!!.attributes = dialog.window!!.attributes
            dialog.window!!.setLayout(
                (dm.widthPixels * resources.getDimension(R.dimen.vechicle_color_dialog_h)).toInt(),
                (dm.heightPixels * resources.getDimension(R.dimen.vechicle_color_dialog_v)).toInt()
            )
        }
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        colorPickerView?.let {
            // The slider is re-synced to the wheel's current color after a 200 ms delay on a
            // Handler tied to the calling thread's looper.
            Handler().postDelayed({
                lightnessSlider?.setColor(it.selectedColor)
            }, 200)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        colorPickerView = view.findViewById(R.id.color_picker_view)
        lightnessSlider = view.findViewById(R.id.v_lightness_slider)
        lightnessSlider?.setColorPicker(colorPickerView)

        // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed, and
        // delivery starts with the model's current value.
        appModel.mVehicleColor.observe(viewLifecycleOwner) { color ->
            lightnessSlider?.setColor(color)
            colorPickerView?.setColor(color, true)
        }
        colorPickerView?.addOnColorSelectedListener(this)
        colorPickerView?.addOnColorChangedListener(this)
    }

    override fun onColorSelected(selectedColor: Int) {
        // postValue is asynchronous: several posts before the main thread runs keep only the
        // latest color.
        appModel.mVehicleColor.postValue(selectedColor)
    }

    override fun onColorChanged(selectedColor: Int) {
        appModel.mVehicleColor.postValue(selectedColor)
    }


    /**
     * Obtained from the application-wide provider, so the color is shared with every other user of
     * AppViewModel from that provider.
     */
    private val appModel: AppViewModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(AppViewModel::class.java)
    }

}
