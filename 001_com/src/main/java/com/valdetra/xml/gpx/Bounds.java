/*
 * Holds a bounds element whose four coordinates are read from its attributes on first request and
 * cached.
 */
package com.valdetra.xml.gpx;

import com.valdetra.xml.Element;

public class Bounds extends Element {
	/**
	 * Double.MIN_VALUE marks a value that has not been parsed yet. A missing or unparsable
	 * attribute leaves it there, so every call tries again.
	 */
	public double minLat = Double.MIN_VALUE;
	public double maxLat = Double.MIN_VALUE;
	public double minLon = Double.MIN_VALUE;
	public double maxLon = Double.MIN_VALUE;
	
	/**
	 * For example, minlat="47.1" is parsed on the first call and returned from the field after
	 * that.
	 */
	public double minlat() {
		if (minLat == Double.MIN_VALUE) {
			String at = getAttribute("minlat");
			if (null != at && !at.isEmpty()) {
				try {
					minLat = Double.valueOf(at);
				} catch (Exception e) {
				}
			}
		}
		
		return minLat;
	}
	
	public double maxlat() {
		if (maxLat == Double.MIN_VALUE) {
			String at = getAttribute("maxlat");
			if (null != at && !at.isEmpty()) {
				try {
					maxLat = Double.valueOf(at);
				} catch (Exception e) {
				}
			}
		}
		
		return maxLat;
	}
	
	public double minlon() {
		if (minLon == Double.MIN_VALUE) {
			String at = getAttribute("minlon");
			if (null != at && !at.isEmpty()) {
				try {
					minLon = Double.valueOf(at);
				} catch (Exception e) {
				}
			}
		}
		
		return minLon;
	}
	
	public double maxlon() {
		if (maxLon == Double.MIN_VALUE) {
			String at = getAttribute("maxlon");
			if (null != at && !at.isEmpty()) {
				try {
					maxLon = Double.valueOf(at);
				} catch (Exception e) {
				}
			}
		}
		
		return maxLon;
	}
}
