/*
 * Name element; its text is captured by the base class.
 */
package com.valdetra.xml.gpx;

import com.valdetra.xml.Element;

public class Name extends Element {

}
