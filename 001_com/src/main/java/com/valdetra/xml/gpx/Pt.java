/*
 * Represents a point whose lat and lon attributes are parsed on first request and then cached in
 * fields.
 */
package com.valdetra.xml.gpx;

import com.valdetra.xml.Element;

public class Pt extends Element {
	/**
	 * Double.MIN_VALUE marks a value that has not been parsed. A missing or malformed attribute
	 * keeps that value, so later calls parse again.
	 */
	public double lat = Double.MIN_VALUE;
	public double lon = Double.MIN_VALUE;

	@Override
	public void addElement(Element element) {
		super.addElement(element);
		if (element instanceof Ele) {
			@SuppressWarnings("unused")
			double ele = ((Ele)element).elevation;
			
			
		} else if (element instanceof Time) {
			@SuppressWarnings("unused")
			Time t = (Time)element;
		}
	}
	
	
	/**
	 * For example, lat="52.5" is read once and then returned from the field.
	 */
	public double latitude() {
		if (lat == Double.MIN_VALUE) {
			String at = getAttribute("lat");
			if (null != at && !at.isEmpty()) {
				try {
					lat = Double.valueOf(at);
				} catch (Exception e) {
				}
			}
		}
		
		return lat;
	}

	public double longitude() {
		if (lon == Double.MIN_VALUE) {
			String at = getAttribute("lon");
			if (null != at && !at.isEmpty()) {
				try {
					lon = Double.valueOf(at);
				} catch (Exception e) {
				}
			}
		}
		
		return lon;
	}
}
