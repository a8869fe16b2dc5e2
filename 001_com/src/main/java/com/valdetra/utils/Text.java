/*
 * Calls WeatherManager.dopost_newmoji_init once with fixed arguments from main.
 */
package com.valdetra.utils;

import com.valdetra.weather.WeatherManager;

public class Text {
    public static void main(String[] args) {
        WeatherManager.dopost_newmoji_init("114", "22.5");
    }
}
