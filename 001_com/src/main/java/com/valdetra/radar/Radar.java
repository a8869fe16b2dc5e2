/*
 * Holds the mutable state of one segment group shown by RadarView: its level count, current
 * intensity, an optional own start and end color, and whether it is shown. RadarView keeps one
 * instance per ID value in a SparseArray and reads these values on every draw. The setters only
 * assign fields and trigger no redraw.
 */
package com.valdetra.radar;

public class Radar {

	/**
	 * RadarView neither paints nor idles any level at or above this index.
	 */
	public int max;
	/**
	 * RadarView lights levels from this index up to max; a negative value lights none.
	 */
	public int intensity;

	public int startColor;
	public int endColor;
	/**
	 * When true, RadarView blends startColor to endColor for this group instead of using its
	 * view-wide gradient.
	 */
	public boolean selfColor;

	public boolean enable;

	public static class ID {
		public static final int FRONT_L = 0;
		public static final int FRONT_ML = 1;
		public static final int FRONT_MR = 2;
		public static final int FRONT_R = 3;
		public static final int REAR_L = 4;
		public static final int REAR_ML = 5;
		public static final int REAR_MR = 6;
		public static final int REAR_R = 7;

		public static final int LEFT_F = 8;
		public static final int LEFT_MF = 9;
		public static final int LEFT_MR = 10;
		public static final int LEFT_R = 11;
		public static final int RIGHT_F = 12;
		public static final int RIGHT_MF = 13;
		public static final int RIGHT_MR = 14;
		public static final int RIGHT_R = 15;
	}

	public Radar(int id, int max, int intensity, int startColor, int endColor, boolean self, boolean enable) {
		this.max = max;
		this.intensity = intensity;
		this.startColor = startColor;
		this.endColor = endColor;
		this.selfColor = self;
		this.enable = enable;
	}

	public Radar(int id, int max, int intensity, boolean enable) {
		this(id, max, intensity, -1, -1, false, true);
	}

	public int getEndColor() {
		return endColor;
	}

	public int getIntensity() {
		return intensity;
	}

	public int getMax() {
		return max;
	}

	public int getStartColor() {
		return startColor;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isSelfColor() {
		return selfColor;
	}

	public void setColor(int startColor, int endColor) {
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setSelfColor(boolean selfColor) {
		this.selfColor = selfColor;
	}

}
