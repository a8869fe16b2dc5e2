/*
 * A small yes/no dialog sized to a fixed share of the screen. It shows an optional string resource
 * and reports the user's choice through confirmCallback before dismissing itself.
 */
package com.valdetra.launcher.style

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.valdetra.launcher.R

class ConfirmDialog(
    @StringRes val msgResId: Int? = null,
    val confirmCallback: ((Boolean) -> Unit)? = null
) : DialogFragment(R.layout.style_confirm_dialog) {

    override fun onStart() {
        dialog?.let { dialog ->
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setDimAmount(0.2f)
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            dialog.window!!.attributes = dialog.window!!.attributes
            // Takes 40% of the width and 25% of the height, so a 1920×720 screen gives 768×180
            // pixels.
            dialog.window!!.setLayout(
                (dm.widthPixels * 0.4).toInt(),
                (dm.heightPixels * 0.25).toInt()
            )
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no msgResId, the text defined in the layout is left in place.
        msgResId?.let {
            view.findViewById<TextView>(R.id.confirm_msg_tv)?.setText(it)
        }

        // Cancel reports false and OK reports true. With no callback, either button only dismisses
        // the dialog.
        view.findViewById<View>(R.id.confirm_cancel_btn)?.setOnClickListener {
            confirmCallback?.invoke(false)
            dismiss()
        }

        view.findViewById<View>(R.id.confirm_ok_btn)?.setOnClickListener {
            confirmCallback?.invoke(true)
            dismiss()
        }

    }

}
