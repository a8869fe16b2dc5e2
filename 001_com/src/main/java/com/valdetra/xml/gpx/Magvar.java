/*
 * Holds a magnetic variation whose text is parsed into degrees on first request. Double.MIN_VALUE
 * means not yet parsed, or text that could not be parsed.
 */
package com.valdetra.xml.gpx;

import com.valdetra.xml.Element;

public class Magvar extends Element {
	public double degrees = Double.MIN_VALUE;
	
	public double bearing() {
		
		if (degrees == Double.MIN_VALUE) {
			if (null != text && !text.isEmpty()) {
				try {
					degrees = Double.valueOf(text);
				} catch (Exception e) {
				}
			}
		}
		
		return degrees;
	}
}
