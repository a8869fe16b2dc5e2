/*
 * Shows the current weather in this fragment's views. A listener is registered with WeatherManager
 * when the view is created, and it is removed in onDestroyView. Each update is applied one field
 * at a time. A view changes only when its matching field is non-null and usable, so missing data
 * leaves the earlier text or image in place. The listener captures the fragment's view, so it
 * reads views through that reference rather than through the fragment.
 */
package com.valdetra.launcher.style

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.weather.WeatherManager
import syu.base.BaseFragment

class StyleWeatherTime : BaseFragment(R.layout.auto_style_weather_time) {

    var weatherManager: WeatherManager? = null
    var weatherListener: WeatherManager.OnWeatherChangedListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If initialize returns null, no listener is added and the weather views keep their layout
        // defaults. The listener holds this view, so it is removed again in onDestroyView.
        weatherManager = WeatherManager.initialize(requireContext())?.apply {
            addOnWeatherChangedListener(WeatherManager.OnWeatherChangedListener {
                it?.let {
                    Log.e("StyleTimeWeather", "StyleTimeWeather ------ onViewCreated --------it = $it")
                    it.icon?.let { i ->
                        (view.findViewById<View>(R.id.weather_image) as? ImageView)?.let {
                            it.setImageResource(
                                LauncherApplication.me.resources.getIdentifier(
                                    "w$i", "drawable", LauncherApplication.me.packageName
                                )
                            )
                        }
                    }

                    // curTem arrives as a string. For example, "23.6" parses and rounds to "24". A
                    // string that does not parse as a float leaves both the temperature and unit
                    // views unchanged.
                    it.curTem?.let { cur ->
                        // get current temp
                        cur.toFloatOrNull()?.let { tem ->
                            (view.findViewById<View>(R.id.weather_temp) as? TextView)?.text = Math.round(tem).toString()
                            (view.findViewById<View>(R.id.weather_temp_unit) as? TextView)?.text = "℃"
                        }
                    }
                    // weather
                    it.weather?.let {
                        (view.findViewById<View>(R.id.weather_weather) as? TextView)?.text = it
                    }
                    // city
                    it.city?.let {
                        (view.findViewById<View>(R.id.weather_city) as? TextView)?.text = it
                    }
                }
            }.also { weatherListener = it })
        }
    }

    override fun onDestroyView() {
        // weatherListener stays null when initialize returned null, so this call can be passed
        // null in that case.
        weatherManager?.removeOnWeatherChangedListener(weatherListener)
        super.onDestroyView()
    }

}
