/*
 * Parses the element's text into elevation after the base class has filled text.
 */
package com.valdetra.xml.gpx;

import com.valdetra.xml.Element;
import com.valdetra.xml.XMLParser;

import org.w3c.dom.Node;

public class Ele extends Element {
	/**
	 * Stays Double.MIN_VALUE when text is missing or is not a number.
	 */
	public double elevation = Double.MIN_VALUE;
	
	@Override
	public void attributes(Node node, XMLParser parser) {
		super.attributes(node, parser);
		if (null != text && !text.isEmpty()) {
			try {
				elevation = Double.valueOf(text);
			} catch (Exception e) {
			}
		}
	}
}
