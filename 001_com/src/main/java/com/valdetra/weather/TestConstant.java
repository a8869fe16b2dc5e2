/*
 * A fixed sample answer with code 0, a city name and one condition, in the shape that
 * getWeatherNew parses.
 */
package com.valdetra.weather;

/** A weather service answer to try the card with. */
public class TestConstant {
    public static final String TEST_HE_WEATHER =
            "{\"code\":0,\"msg\":\"success\",\"data\":{\"city\":{\"name\":\"Shenzhen\"},"
                    + "\"condition\":{\"icon\":\"1\",\"temp\":\"26\",\"condition\":\"Partly Cloudy\"}}}";
}
