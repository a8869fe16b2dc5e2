/*
 * Keeps WeatherManager.is_network in step with connectivity on each broadcast.
 */
package com.valdetra.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valdetra.weather.WeatherManager;

/** A network that comes up asks the weather again. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is written on every broadcast, so it also turns false when the network drops.
        WeatherManager.is_network = NetWorkUtils.isNetworkConnected(context);
        if (WeatherManager.is_network && WeatherManager.instance != null) {
            WeatherManager.instance.wearherUpdateNewLocation();
        }
    }
}
