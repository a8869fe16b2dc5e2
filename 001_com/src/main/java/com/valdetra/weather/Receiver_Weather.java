/*
 * Takes broadcasts with a fixed action, saves their data_key extra in a static field, and passes
 * it to the WeatherManager instance when one exists.
 */
package com.valdetra.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Receiver_Weather extends BroadcastReceiver{
	
	public static final String REMOVE_BROADCAST = "COM.CHIHI.WEATHER";
	
	/**
	 * Holds the last received value and keeps it even when no manager was present.
	 */
	public static String data_key = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		Log.i("zlweather", "======action====="+action);
		
		if (REMOVE_BROADCAST.equals(action)) {
            Bundle bundle = intent.getExtras();
            // Broadcasts with no extras are ignored, so data_key keeps its previous value.
            if (bundle == null || bundle.isEmpty()) {
                return;
            }
            Log.i("zlweather", "=======com.CHIHI.WEATHER======="+bundle.getString("data_key"));
            data_key = bundle.getString("data_key");
            
            // With no live instance, the value only stays in data_key.
            if(WeatherManager.instance != null){
            	 Log.i("zlweather", "=======onReceiveWeatherDescription=====");
            	WeatherManager.instance.onReceiveWeatherDescription(data_key);
            }
        }
		
	}
}
