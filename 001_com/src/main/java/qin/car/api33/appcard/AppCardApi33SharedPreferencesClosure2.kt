/*
 * Factory opening the private "AppCard" SharedPreferences from the fragment's context on each
 * call.
 */
package qin.car.api33.appcard

import android.content.Context
import android.content.SharedPreferences

internal class AppCardApi33SharedPreferencesClosure2(private val api:AppCardApi33):()->SharedPreferences{
    override fun invoke(): SharedPreferences =
        api.requireContext().getSharedPreferences("AppCard", Context.MODE_PRIVATE)

}
