/*
 * Collects point children into a separate track point list alongside the base class child list.
 */
package com.valdetra.xml.gpx;

import com.valdetra.xml.Element;

import java.util.LinkedList;
import java.util.List;

public class Trkseg extends Element {
	protected List<Trkpt> mTrkpts = new LinkedList<Trkpt>();
	
	@Override
	public void addElement(Element element) {
		super.addElement(element);
		if (element instanceof Pt) {
			mTrkpts.add((Trkpt)element);
		}
	}
}
