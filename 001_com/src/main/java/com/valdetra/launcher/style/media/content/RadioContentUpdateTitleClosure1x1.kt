package com.valdetra.launcher.style.media.content

import android.graphics.Bitmap
import com.valdetra.radio.entities.RadioStation
import com.valdetra.radio.provider.RadioProviderUtils

internal class RadioContentUpdateTitleClosure1x1(
    private val content: RadioContent
) : (RadioStation?, Bitmap) -> Unit {
    override fun invoke(
        station: RadioStation?, bitmap: Bitmap
    ) {
        content.mRadioTitle?.text = station?.title ?: ""
        content.radioIcon?.setImageBitmap(bitmap)
        // Setting the checked state here may fire a listener left from the previous station before
        // it is replaced.
        content.mFavorite?.isChecked = station?.favorite ?: false
        station?.let {
            // Persist the favourite flag whenever the user toggles it.
            content.mFavorite?.setOnCheckedChangeListener { _, isChecked ->
                station.favorite = isChecked
                RadioProviderUtils.update(content.requireContext().contentResolver, station)
            }
        }
    }
}
