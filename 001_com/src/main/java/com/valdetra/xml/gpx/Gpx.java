/*
 * Root of a parsed GPX tree, with helpers that read its version and creator attributes.
 */
package com.valdetra.xml.gpx;

import com.valdetra.xml.Element;
import com.valdetra.xml.XMLParser;

import org.w3c.dom.Node;

public class Gpx extends Element {

	@Override
	public void attributes(Node node, XMLParser parser) {
		super.attributes(node, parser);
	}
	
	/**
	 * Sets version 1.1 and a fixed creator, overwriting any values that were parsed.
	 */
	public void setupInfo(){
		// version
		setAttribute("version", "1.1");
		setAttribute("creator", "Sam Carter");
	}
	
	public String creator() {
		return getAttribute("creator");
	}

	public String version() {
		return getAttribute("version");
	}
	
	
}
