/*
 * Collects point children into mPts, in the order they arrive, alongside the base child list.
 */
package com.valdetra.xml.gpx;

import com.valdetra.xml.Element;

import java.util.LinkedList;
import java.util.List;

public class Ptseg extends Element {

	protected List<Pt> mPts = new LinkedList<Pt>();
	
	@Override
	public void addElement(Element element) {
		super.addElement(element);
		if (element instanceof Pt) {
			mPts.add((Pt)element);
		}
	}
}
