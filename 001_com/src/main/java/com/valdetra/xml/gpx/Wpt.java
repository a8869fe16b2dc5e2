/*
 * Point subtype that inherits coordinate parsing from Pt unchanged.
 */
package com.valdetra.xml.gpx;

public class Wpt extends Pt {

}
