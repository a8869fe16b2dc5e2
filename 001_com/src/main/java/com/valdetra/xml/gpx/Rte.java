package com.valdetra.xml.gpx;

/**
 * represent route in surpport format.
 */
public class Rte extends Ptseg {

}
