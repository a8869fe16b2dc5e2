/*
 * Represents a time element. Its value stays the raw text string that the base class filled in
 * during parsing.
 */
package com.valdetra.xml.gpx;

import com.valdetra.xml.Element;
import com.valdetra.xml.XMLParser;

import java.text.SimpleDateFormat;

import org.w3c.dom.Node;

public class Time extends Element {
	static {
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
	}
	
	@Override
	public void attributes(Node node, XMLParser parser) {
		super.attributes(node, parser);
	}
}
