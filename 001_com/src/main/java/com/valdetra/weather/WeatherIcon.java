/*
 * Maps numeric weather codes and icon-style name strings such as "clear-day" to enum constants
 * that carry Chinese and English labels. Callers look up a constant by code through fromValue or
 * by name string through fromNameTranslation, then read its labels through the getters. Both
 * lookups scan the constants in declaration order and return null when nothing matches.
 */
package com.valdetra.weather;

import android.util.Log;

public class WeatherIcon {

	public enum WeatherCondition {
		snow(15, "雪", "Snow","snow"),
		//rain
		rain(8, "雨", "Rain","rain"),

		fog(18, "雾", "Fog","fog"),
		wind(20,"大风", "Strong Wind","wind"),
		cloudy(2, "多云", "Cloudy","cloudy"),

		cloudy1(1, "多云", "Partly Cloudy","partly-cloudy-day"),
		cloudy2(31, "多云", "Partly Cloudy","partly-cloudy-night"),

		clear(0, "晴天", "Clear Day","clear-day"),
		clear1(30, "晴天", "Clear Day","clear-night" ),
		//snow-showers 阵雪
		snow1(16, "阵雪", "Snow Showers","snow-showers-day"),
		snow2(16, "阵雪", "Snow Showers","snow-showers-night"),
		//showers 阵雨
		showers(3,"阵雨", "Showers","showers-day"),
		showers1(33,"阵雨", "Showers","showers-night")
		;

		private final int value;
		private final String chinaTranslation;
		private final String englishTranslation;

		public int getValue() {
			return value;
		}

		public String getEnglishTranslation() {
			return englishTranslation;
		}

		public String getChinaTranslation() {
			return chinaTranslation;
		}

		private final String nameTranslation;

		public String getNameTranslation() {
			return nameTranslation;
		}

		WeatherCondition(int value, String chinaTranslation, String englishTranslation,String nameTranslation) {
			this.value = value;
			this.chinaTranslation = chinaTranslation;
			this.englishTranslation = englishTranslation;
			this.nameTranslation = nameTranslation;
		}

		/**
		 * A linear scan returns the first match, so a shared code resolves to the earlier
		 * constant: snow1 and snow2 both use 16, and fromValue(16) gives snow1.
		 */
		public static WeatherCondition fromValue(int value) {
			for (WeatherCondition condition : WeatherCondition.values()) {
				if (condition.value == value) {
					return condition;
				}
			}
			return null;
		}

        /**
         * Matching is exact and case-sensitive, a null argument matches nothing and yields null,
         * and each hit is logged before it is returned.
         */
        public static WeatherCondition fromNameTranslation(String translation) {
            for (WeatherCondition condition : WeatherCondition.values()) {
                if (condition.nameTranslation.equals(translation)) {
                    Log.i("zlweather", "======fromNameTranslation==condition.nameTranslation=" + condition.nameTranslation+"=====nameTranslation====="+translation);
                    return condition;
                }
            }
            return null;
        }
	}

}
