/*
 * Linearly mixes two ARGB colors channel by channel, weighting the second color by i/max in
 * 256ths.
 */
package com.valdetra.radar;

public class DrawUtils {
	public int blendj(int color0, int color1, int i, int max) {
		// 把起始色值和终点色值混合
		int nt = (int) (i * 256 / (float) max);
		int naTmp = 255 - nt;
		int a = ((color0 >> 24 & 0xFF) * naTmp + (color1 >> 24 & 0xFF) * nt) / 256 & 0xFF;
		int r = ((color0 >> 16 & 0xFF) * naTmp + (color1 >> 16 & 0xFF) * nt) / 256 & 0xFF;
		int g = ((color0 >> 8 & 0xFF) * naTmp + (color1 >> 8 & 0xFF) * nt) / 256 & 0xFF;
		int b = ((color0 >> 0 & 0xFF) * naTmp + (color1 >> 0 & 0xFF) * nt) / 256 & 0xFF;
		return (a << 24 | r << 16 | g << 8 | b << 0) & 0xFFFFFFFF;
	}
}
