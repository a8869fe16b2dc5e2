package com.valdetra.xml;

import java.util.List;

/**
 * Tree operations shared by all parsed elements.
 */
public interface IElement {

	/**
	 * add the element has been parsed to list.
	 * 
	 * @param element
	 */
	void addElement(Element element);

	/**
	 * add the elements has been parsed to list.
	 * 
	 * @param list
	 */
	void nodes(List<Element> list);

	/**
	 * find child element by the element tag.
	 * 
	 * @param tag
	 * @return
	 */
	Element findChildByTag(String tag);

	/**
	 * set the attribute for element
	 * 
	 * @param attr
	 * @param value
	 */
	void setAttribute(String attr, String value);

	/**
	 * get the attribute from the element.
	 * 
	 * @param attr
	 * @return
	 */
	String getAttribute(String attr);
}
