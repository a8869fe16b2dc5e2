/*
 * Returns the private "AppCard" SharedPreferences from the context that window.requireContext()
 * supplies.
 */
package qin.car.api33.appcard

import android.content.Context
import android.content.SharedPreferences

internal class EmbeddedWindowSharedPreferencesClosure2(private val window: EmbeddedWindow) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return window.requireContext().getSharedPreferences("AppCard", Context.MODE_PRIVATE)
    }
}
