/*
 * Builds a tree of typed nodes from a DOM tree and writes it back as XML text. attributes copies a
 * DOM node's name and attributes, then either keeps its lone text child or turns each child into a
 * node through loadElement. loadElement asks the XMLParser for the class bound to the child's name
 * and calls attributes on the new instance, so one call builds the whole subtree. Subclasses hook
 * in by overriding attributes or addElement, while toString walks the same tree to produce markup.
 */
package com.valdetra.xml;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class Element implements IElement,IParser {
	/**
	 * Children in document order; addElement skips an instance that is already present.
	 */
	protected List<Element> elements = new LinkedList<Element>();
	protected Map<String, String> attrs = new HashMap<String, String>();
	protected String tag = null;
	/**
	 * Set only when the node has exactly one child and that child is a text node; stays null
	 * otherwise.
	 */
	protected String text = null;

	public Element() {
		// The default tag is the lowercased simple class name, for example Trkpt gives trkpt;
		// attributes later replaces it with the real node name.
		tag = tag();
	}

	@Override
	public void attributes(Node node, XMLParser parser) {
		tag = node.getNodeName();

		if (node.hasAttributes()) {
			NamedNodeMap attributes = node.getAttributes();
			if (attributes.getLength() > 0) {
				for (int i = 0; i < attributes.getLength(); i++) {
					Node item = attributes.item(i);
					attrs.put(item.getNodeName(), item.getNodeValue());
				}
			}
		}

		if (node.hasChildNodes()) {
			NodeList childNodes = node.getChildNodes();
			int nodelen = childNodes.getLength();
			if (childNodes.getLength() > 0) {
				// A lone text child, as in <ele>12.5</ele>, becomes text. With several children,
				// whitespace nodes named #text are dropped, because supportElement rejects names
				// that do not start with a letter.
				if (nodelen == 1) {
					Node item = childNodes.item(0);
					int nodeType = item.getNodeType();
					if (nodeType == Node.TEXT_NODE) {
						text = node.getTextContent();
					} else {
						Element loadElement = loadElement(item, parser);
						if (loadElement != null)
							addElement(loadElement);
					}
				} else {
					for (int i = 0; i < nodelen; i++) {
						Node item = childNodes.item(i);
						Element loadElement = loadElement(item, parser);
						if (loadElement != null)
							addElement(loadElement);
					}
				}
			}
		}
	}

	/**
	 * Returns null when the name is unsupported, the class cannot be built through its no-argument
	 * constructor, or any step throws.
	 */
	public <T extends Element> T loadElement(Node node, XMLParser parser) {
		Class<? extends Element> claz = parser.supportElement(node.getNodeName());
		if (null == claz) {
			return null;
		}

		T resElement = null;
		try {
			Object object = claz.newInstance();
			if (object instanceof Element) {
				resElement = (T)object;
				resElement.attributes(node, parser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resElement;
	}

	@Override
	public void addElement(Element element) {
		// Relies on equals, which Element does not override, so only the very same instance is
		// skipped.
		if (null != element 
				&& elements.contains(element)) {
			// reject the needless element.
			return;
		}

		elements.add(element);
	}

	@Override
	public void nodes(List<Element> lists) {
		for (Element element : lists) {
			addElement(element);
		}
	}

	@Override
	public Element findChildByTag(String tag) {
		Element find = null;
		// Searches direct children only and returns the first match, or null if none matches.
		for (Element element : elements) {
			if (element.tag.equals(tag)) {
				find = element;
				break;
			}
		}
		return find;
	}

	@Override
	public void setAttribute(String attribute, String value) {
		attrs.put(attribute, value);
	}

	@Override
	public String getAttribute(String attribute) {
		return attrs.get(attribute);
	}

	public String tag() {
		return getClass().getSimpleName().toLowerCase();
	}

	@Override
	public int hashCode() {
		String string = toString();
		// An element that prints as empty falls back to the identity hash.
		return string.isEmpty() ? super.hashCode() : string.hashCode();
	}

	@Override
	public String toString() {
		// A node with no children, no attributes and no text prints nothing, so it disappears from
		// its parent's output.
		if (elements.size() <= 0 && attrs.size() <= 0 
				&& (null == text || text.isEmpty())) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<" + tag);
		if (attrs.size() > 0) {
			for (Map.Entry<String, String> entry : attrs.entrySet()) {
				sb.append(" " + entry.getKey() + "=\"" + entry.getValue() + "\"");
			}
		}

		// For example, attrs {lat=1} with no children and null text gives <pt lat="1"/>, while an
		// empty but non-null text gives <pt lat="1"></pt>.
		if (elements.size() <= 0 && null == text) {
			sb.append("/>");
		} else {
			sb.append(">");
			// Children take precedence: text is written only when there are no children.
			if (elements.size() > 0) {
				for (Element element : elements) {
					sb.append(element.toString());
				}
			} else {
				sb.append(text);
			}
			sb.append("</" + tag + ">" + "\n");
		}

		return sb.toString();
	}
}
