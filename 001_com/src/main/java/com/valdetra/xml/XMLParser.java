/*
 * Maps element names to Element subclasses and turns a GPX stream into a Gpx tree. A parser is
 * built with its name table. parse builds a DOM document and hands the root to Gpx.attributes.
 * During that recursion, each node calls supportElement to find which class, if any, represents a
 * child, and unsupported names are dropped along with their subtrees.
 */
package com.valdetra.xml;

import android.util.Log;

import com.valdetra.xml.gpx.Ele;
import com.valdetra.xml.gpx.Gpx;
import com.valdetra.xml.gpx.Name;
import com.valdetra.xml.gpx.Pt;
import com.valdetra.xml.gpx.Ptseg;
import com.valdetra.xml.gpx.Rte;
import com.valdetra.xml.gpx.Time;
import com.valdetra.xml.gpx.Trk;
import com.valdetra.xml.gpx.Trkpt;
import com.valdetra.xml.gpx.Trkseg;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XMLParser {
	public final static String TAG = "XMLParser";
	/**
	 * Keys are lowercased simple class names and are compared with node names exactly, so a node
	 * named Trkpt would not match the key trkpt.
	 */
	public HashMap<String, Class<? extends Element>> supportClasses = new HashMap<String, Class<? extends Element>>();
	/**
	 * Accepts names whose first character is an ASCII letter.
	 */
	public final Pattern pattern = Pattern.compile("^([a-z]|[A-Z])");
	
	public XMLParser(Class... classes) {
		if (classes.length > 0) {
			for (Class cls : classes) {
				// Each class is registered under its lowercased simple name, for example Trkpt
				// under trkpt.
				supportClasses.put(cls.getSimpleName().toLowerCase(), cls);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public static XMLParser createGpxParser(Class<? extends Element>... classes) {
		XMLParser parser = new XMLParser();
		// With no classes, ten GPX types are registered. Otherwise Gpx is registered first and the
		// given classes are added after it.
		if (null == classes || classes.length == 0) {
			parser.supportClasses.put("Gpx".toLowerCase(), Gpx.class);
			parser.supportClasses.put("Trk".toLowerCase(), Trk.class);
			parser.supportClasses.put("Trkpt".toLowerCase(),Trkpt.class);
			parser.supportClasses.put("Trkseg".toLowerCase(),Trkseg.class);
			parser.supportClasses.put("Ele".toLowerCase(), Ele.class);
			parser.supportClasses.put("Time".toLowerCase(),Time.class);
			parser.supportClasses.put("Name".toLowerCase(),Name.class);
			parser.supportClasses.put("Pt".toLowerCase(),Pt.class);
			parser.supportClasses.put("Ptseg".toLowerCase(),Ptseg.class);
			parser.supportClasses.put("Rte".toLowerCase(),Rte.class);
		} else if (classes.length > 0) {
			parser.supportClasses.put("Gpx".toLowerCase(), Gpx.class);
			for (Class<? extends Element> cls : classes) {
				parser.supportClasses.put(cls.getSimpleName().toLowerCase(), cls);
			}
		}
		return parser;
	}

	public Gpx parse(InputStream is) {
		Log.e(TAG, " parse start!!");
		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		// keep external entities out of the parsed document where the parser allows it
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		Document doc;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(is);
			Node root = doc.getDocumentElement();
			Log.e(TAG, root.getNodeName());
			// Only a root named exactly gpx is converted; any other root makes parse return null.
			if ("Gpx".toLowerCase().equals(root.getNodeName())) {
				Gpx gpx = new Gpx();
				gpx.attributes(root, this);
				return gpx;
			}
		} catch (Exception e) {
			// Parser and I/O failures reach the caller as unchecked exceptions.
			throw new RuntimeException(e);
		}finally{
			// The stream is closed on every path, including a successful return, so callers cannot
			// read from it afterwards.
			try {
				is.close();
				Log.e(TAG, " parse end!!");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		
		
		return null;
	}
	
	public Class<? extends Element> supportElement(String nodeTag) {
		// Rejects DOM names such as #text and #comment, so whitespace and comments between
		// elements are skipped.
		if (!pattern.matcher(nodeTag).find()) {
			return null;
		}

		Class<? extends Element> element = null;
		// A non-empty table is the only source: names that are not in it yield null.
		if (this.supportClasses.size() > 0) {
			element = supportClasses.get(nodeTag);
		} else {
			// With an empty table, the name is capitalized and loaded from a fixed package, for
			// example trkpt becomes qin.car.gpx.Trkpt; if that class cannot be found, the method
			// returns null.
			String first = nodeTag.substring(0, 1);
			String remain = nodeTag.substring(1);
			first = first.toUpperCase();
			String cls = "qin.car.gpx." + first + remain;
			try {
				element = (Class<? extends Element>) Class.forName(cls);
			} catch (Exception e) {
			}
		}

		return element;
	}
}
