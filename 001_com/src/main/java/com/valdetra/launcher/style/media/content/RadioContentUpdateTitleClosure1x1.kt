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
        // The listener left from the previous station is cleared before the checked state is set,
        // so it does not fire for the new station.
        content.mFavorite?.setOnCheckedChangeListener(null)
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
