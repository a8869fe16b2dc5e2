package com.valdetra.xml.gpx;

/**
 * represent track point in support format.
 */
public class Trkpt extends Wpt {

}
