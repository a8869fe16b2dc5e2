/*
 * Parses the service's JSON into four strings using org.json. getWeatherNew returns null for
 * malformed JSON or a missing data or condition object, and vaild then tells whether the three
 * condition fields were present.
 */
package com.valdetra.weather;

import org.json.JSONObject;

/**
 * The weather the card shows, read from the weather service's answer:
 * {"code":0,"data":{"city":{"name":..},"condition":{"icon":..,"temp":..,"condition":..}}}.
 */
public class WeatherDescription {
    private String icon;
    private String curTem;
    private String weather;
    private String city;

    /** The service's answer; null when it holds no weather. */
    public static WeatherDescription getWeatherNew(String json) {
        try {
            // getJSONObject throws when data is absent or is not an object, and that lands in the
            // catch.
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONObject condition = data.getJSONObject("condition");
            WeatherDescription wd = new WeatherDescription();
            // optString with a null fallback leaves a missing key null, which vaild treats as no
            // weather.
            wd.icon = condition.optString("icon", null);
            wd.curTem = condition.optString("temp", null);
            wd.weather = condition.optString("condition", null);
            // The city is optional: without it the object is still returned, with city null.
            JSONObject city = data.optJSONObject("city");
            wd.city = city == null ? null : city.optString("name", null);
            return wd;
        } catch (Exception e) {
            return null;
        }
    }

    /** The COM.CHIHI.WEATHER broadcast carries the same answer. */
    public static WeatherDescription getCOMCHIHIWeatherNew(String json) {
        return getWeatherNew(json);
    }

    /**
     * City is not required.
     */
    public boolean vaild() {
        return icon != null && curTem != null && weather != null;
    }

    public String getIcon() {
        return icon;
    }

    public String getCurTem() {
        return curTem;
    }

    public String getWeather() {
        return weather;
    }

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        return city + " " + weather + " " + curTem + " icon " + icon;
    }
}
