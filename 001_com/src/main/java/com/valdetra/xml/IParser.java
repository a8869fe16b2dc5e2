package com.valdetra.xml;

import org.w3c.dom.Node;

/**
 * Fills an element from its DOM node, recursing into children through the parser.
 */
public interface IParser {

	/**
	 * initialize attributes when the element instances.
	 * @param node
	 */
	void attributes(Node node, XMLParser parser);
}
