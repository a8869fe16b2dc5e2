package com.valdetra.xml.gpx;

import com.valdetra.xml.Element;

/**
 * represent track in support format.
 */
public class Trk extends Element {

}
