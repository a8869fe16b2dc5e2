/*
 * Draws a parking-radar style display around a car image, in either a horizontal or a vertical
 * layout. The car's bounds become a rounded outline: one arc sector group at each end and four
 * straight side bands, each tied to a numeric sector id. For every level, each sector is painted
 * only when its Radar is enabled and its intensity equals that level. A lit sector gets a gradient
 * band plus a thin shadowed line. The shared rectangles are shifted inward and outward after every
 * sector, so the order of the calls sets where each later sector lands.
 */
package com.valdetra.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class ShadowRadarView extends RadarView {
	int drawState;

	public ShadowRadarView(Context context) {
		super(context);
	}

	public ShadowRadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShadowRadarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Paints one arc sector in two passes on the same oval: a wide band filled with a radial
	 * gradient, then a 3-pixel line with a drop shadow. The oval is shrunk in place after each
	 * pass, so the caller's rectangle is smaller for every later sector.
	 */
	public final void drawArcShadow(Canvas canvas, RectF rectf, int level, int which, float startAngle, float sweepAngle,
			int startColor) {
		boolean drawing = isDrawing(which, level);
		// A lit sector's band is six times thicker than an unlit one. For example, a signalLine of
		// 2 gives a band width of 12 when lit and 2 when not.
		int signalLineWidth = signalLine * (drawing ? 6 : 1);
		currentPath = getDrawArc(rectf, signalLineWidth, startAngle, sweepAngle);
		drawPath(canvas, startColor, idleColor, which, level, paint, currentPath, rectf);

		// Moves the oval inside the band just drawn, so the thin line traces the band's inner
		// edge.
		rectf.inset(signalLineWidth, signalLineWidth);
		// Drops the radial gradient from the previous pass; otherwise the thin line would be
		// shaded with it instead of its solid color.
		paint.setShader(null);
		currentPath = getDrawArc(rectf, 3, startAngle, sweepAngle);
		paint.setShadowLayer(5, -1, -1, startColor);
		drawPath(canvas, -1, -1, which, level, paint, currentPath);
		rectf.inset(3, 3);
		// The shadow layer stays on the shared paint until it is cleared, so clearing it here
		// keeps the next sector's gradient band free of a shadow.
		paint.clearShadowLayer();
	}

	/**
	 * Draws the path in a solid color only when the sector is lit. The MIN_VALUE result of the
	 * four-argument getDrawingColor means skip.
	 */
	@Override
	public void drawPath(Canvas canvas, int startColor, int idleColor, int which, int level, Paint paint, Path path) {
		int color = getDrawingColor(which, level, startColor);
		color = getDrawingColor(color, idleColor, isDrawing(which, level), false);
		if (color != Integer.MIN_VALUE) {
			paint.setColor(color);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Variant that fills the path with a radial gradient centred on rectf instead of a solid
	 * color. The shader is set on the paint field, while drawing uses the paint argument; every
	 * caller here passes the same field.
	 */
	public void drawPath(Canvas canvas, int startColor, int idleColor, int which, int level, Paint paint, Path path,
			RectF rectf) {
		int color = getDrawingColor(which, level, startColor);
		color = getDrawingColor(color, idleColor, isDrawing(which, level), false);
		if (color != Integer.MIN_VALUE) {
			// The radius is half the oval's width. The gradient runs from the full color at the
			// centre to the same RGB with alpha zero at the rim, and CLAMP keeps it transparent
			// beyond that.
			RadialGradient shader = new RadialGradient((rectf.left + rectf.right) / 2, (rectf.top + rectf.bottom) / 2,
					rectf.width() / 2, color, color & 0x00ffffff, Shader.TileMode.CLAMP);
			this.paint.setShader(shader);
			// Drawing the same translucent path twice stacks its alpha, so the band appears more
			// opaque than a single pass.
			canvas.drawPath(path, paint);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Returns the drawing color for a lit sector. Otherwise it returns the idle color only when
	 * showIdle is set, and MIN_VALUE as a skip marker. Every call in this class passes false, so
	 * unlit sectors are never painted here.
	 */
	@Override
	public int getDrawingColor(int drawingColor, int idleColor, boolean drawing, boolean showIdle) {
		if (drawing) {
			return drawingColor;
		}
		if (showIdle) {
			return idleColor;
		}
		return Integer.MIN_VALUE;
	}

	@Override
	public Path getDrawArc(RectF oval, int width, float startAngle, float sweepAngle) {
		return super.getDrawArc(oval, width, startAngle, sweepAngle);
	}

	/**
	 * A sector is lit only at the one level equal to its Radar's current intensity. For example,
	 * with max 4 and intensity 2, only level 2 lights; an intensity of -1 or of 4 or more lights
	 * nothing. Each sector id used needs a Radar in radars, because the lookup result is
	 * dereferenced without a null check.
	 */
	@Override
	public boolean isDrawing(int which, int level) {
		Radar radar = (Radar) radars.get(which, null);
		int intensity = radar.getIntensity();
		if (radar.isEnable() && intensity >= 0 && level < radar.getMax() && level == intensity) {
			return true;
		}
		return false;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		drawState = 0;
	}

	/**
	 * Lays out the horizontal view. It takes a square as tall as the car at each end for the arc
	 * sectors, and two bands running between the squares' centres along each long side.
	 */
	@Override
	public void horizontalDrawing(Canvas canvas) {
		final int viewWidth = getWidth();
		final int viewHeight = getHeight();
		if (viewHeight <= 0 || viewWidth <= 0) {
			return;
		}
		// With neither an explicit rectangle nor an image, there is nothing to size the layout
		// from.
		if (drawRect == null && carImage == null) {
			return;
		}
		// A non-empty drawRect wins. Otherwise the scaled image is centred in the view. If
		// drawRect is set but empty and there is no image, carRect keeps whatever it held before.
		if (drawRect != null && (drawRect.width() > 0f && drawRect.height() > 0f)) {
			carRect.set(drawRect);
		} else {
			if (carImage != null) {
				// Rounds the scaled size to the nearest pixel. For example, an intrinsic width of
				// 200 at scale 1.5 gives 300; in a 1000-wide view that yields left 350 and right
				// 650.
				int w = (int) (carImage.getIntrinsicWidth() * carImageScale + 0.5f);
				int h = (int) (carImage.getIntrinsicHeight() * carImageScale + 0.5f);
				carRect.left = (int) ((viewWidth - w) / 2);
				carRect.top = (int) ((viewHeight - h) / 2);
				carRect.right = (int) ((viewWidth + w) / 2);
				carRect.bottom = (int) ((viewHeight + h) / 2);
			}
		}
		if (carRect.width() <= 0f || carRect.height() <= 0f) {
			return;
		}
		final float defalutCarHeight = carRect.height();
		float l = carRect.left;
		float t = carRect.top;
		float r = carRect.right;
		float b = carRect.bottom;
		// Half the distance between the two end squares' centres. busTop covers the first half and
		// busBottom the second, so together they span from l + h/2 to r - h/2.
		float horiBusWidth = (r - l - defalutCarHeight) / 2;
		RectF carShadow = new RectF(l, t, l + defalutCarHeight, b);
		RectF busTop = new RectF(carShadow.right - defalutCarHeight / 2, carShadow.top,
				carShadow.right - defalutCarHeight / 2 + horiBusWidth, carShadow.bottom);
		RectF busTopShadow = new RectF(busTop);
		RectF busBottom = new RectF(busTop.right, busTop.top, busTop.right + horiBusWidth, busTop.bottom);
		RectF busBottomShadow = new RectF(busBottom);
		RectF bumper = new RectF(r - defalutCarHeight, t, r, b);

		// A negative inset grows the end squares outward by outsize on every side. The side bands
		// grow by outsize only on their outer edge: ids 9 and 10 downward, 13 and 14 upward.
		float inset = -outsize;
		carShadow.inset(inset, inset);
		busTop.set(busTop.left, busTop.top, busTop.right, busTop.bottom + outsize);
		busTopShadow.set(busTopShadow.left, busTopShadow.top - outsize, busTopShadow.right, busTopShadow.bottom);
		busBottom.set(busBottom.left, busBottom.top, busBottom.right, busBottom.bottom + outsize);
		busBottomShadow.set(busBottomShadow.left, busBottomShadow.top - outsize, busBottomShadow.right,
				busBottomShadow.bottom);
		bumper.inset(inset, inset);
		// 渲染雷达分区
		for (int level = 0; level < levels; level++) {
			// Each level gets its own start color, blended between startColor and endColor.
			// Sectors inside a level are drawn in a fixed order because each call reshapes the
			// shared rectangles.
			int startColor = drawUtils.blendj(this.startColor, this.endColor, level, levels);
			// Android arc angles run clockwise from 3 o'clock. The six sectors of the left square
			// lie between 130 and 310 degrees, the half of the square facing away from the car.
			drawArcShadow(canvas, carShadow, level, 8, 270f, 40f, startColor);
			drawArcShadow(canvas, carShadow, level, 0, 230f, 25f, startColor);
			drawArcShadow(canvas, carShadow, level, 1, 205f, 25f, startColor);
			drawArcShadow(canvas, carShadow, level, 2, 180f, 25f, startColor);
			drawArcShadow(canvas, carShadow, level, 3, 155f, 25f, startColor);
			drawArcShadow(canvas, carShadow, level, 12, 130f, 40f, startColor);
			// After the six calls have each shrunk carShadow, this grows it back by one signalLine
			// before the next level.
			carShadow.inset(-signalLine, -signalLine);
			// The right square's sectors lie between -50 and 130 degrees, the half facing right.
			drawArcShadow(canvas, bumper, level, 15, 90f, 40f, startColor);
			drawArcShadow(canvas, bumper, level, 7, 50f, 25f, startColor);
			drawArcShadow(canvas, bumper, level, 6, 25f, 25f, startColor);
			drawArcShadow(canvas, bumper, level, 5, 0f, 25f, startColor);
			drawArcShadow(canvas, bumper, level, 4, -25f, 25f, startColor);
			drawArcShadow(canvas, bumper, level, 11, 310f, 40f, startColor);
			bumper.inset(-signalLine, -signalLine);
			// topShadow false extends the band from its bottom edge, and true extends it from its
			// top edge.
			drawTopBottomShadow(canvas, busTop, level, 9, startColor, false);
			drawTopBottomShadow(canvas, busTopShadow, level, 13, startColor, true);
			drawTopBottomShadow(canvas, busBottom, level, 10, startColor, false);
			drawTopBottomShadow(canvas, busBottomShadow, level, 14, startColor, true);
		}
		// The car image is drawn last so it sits above every radar band.
		if (carImage != null) {
			carImage.setBounds(new Rect((int) carRect.left, (int) carRect.top, (int) carRect.right, (int) carRect.bottom));
			carImage.draw(canvas);
		}
	}

	/**
	 * Vertical counterpart of horizontalDrawing. The end squares are as wide as the car and sit at
	 * the top and bottom. Every arc angle is the horizontal one rotated by -90 degrees; for
	 * example, 270 becomes 180.
	 */
	@Override
	public void verticalDrawing(Canvas canvas) {
		final int viewWidth = getWidth();
		final int viewHeight = getHeight();
		if (viewHeight <= 0 || viewWidth <= 0) {
			return;
		}
		if (drawRect == null && carImage == null) {
			return;
		}
		if (drawRect != null && (drawRect.width() > 0f && drawRect.height() > 0f)) {
			carRect.set(drawRect);
		} else {
			if (carImage != null) {
				int w = (int) (carImage.getIntrinsicWidth() * carImageScale + 0.5f);
				int h = (int) (carImage.getIntrinsicHeight() * carImageScale + 0.5f);
				carRect.left = (int) ((viewWidth - w) / 2);
				carRect.top = (int) ((viewHeight - h) / 2);
				carRect.right = (int) ((viewWidth + w) / 2);
				carRect.bottom = (int) ((viewHeight + h) / 2);
			}
		}
		if (carRect.width() <= 0f || carRect.height() <= 0f) {
			return;
		}
		final float defalutCarWidth = carRect.width();
		float l = carRect.left;
		float t = carRect.top;
		float r = carRect.right;
		float b = carRect.bottom;
		// Half the vertical gap between the two end squares' centres, shared by busRight and
		// busLeft.
		float vertiBusWidth = (b - t - defalutCarWidth) / 2;
		RectF carShadow = new RectF(l, t, r, t + defalutCarWidth);
		RectF busRight = new RectF(carShadow.left, carShadow.bottom - defalutCarWidth / 2, carShadow.right,
				carShadow.bottom - defalutCarWidth / 2 + vertiBusWidth);
		RectF busRightShadow = new RectF(busRight);
		RectF busLeft = new RectF(busRight.left, busRight.bottom, busRight.right, busRight.bottom + vertiBusWidth);
		RectF busLeftShadow = new RectF(busLeft);
		RectF bumper = new RectF(l, b - defalutCarWidth, r, b);

		float inset = -outsize;
		carShadow.inset(inset, inset);
		// Bands 9 and 10 grow leftward by outsize, and 13 and 14 grow rightward.
		busRight.set(busRight.left - outsize, busRight.top, busRight.right, busRight.bottom);
		busRightShadow.set(busRightShadow.left, busRightShadow.top, busRightShadow.right + outsize,
				busRightShadow.bottom);
		busLeft.set(busLeft.left - outsize, busLeft.top, busLeft.right, busLeft.bottom);
		busLeftShadow.set(busLeftShadow.left, busLeftShadow.top, busLeftShadow.right + outsize, busLeftShadow.bottom);
		bumper.inset(inset, inset);
		// 渲染雷达分区
		for (int level = 0; level < levels; level++) {
			int startColor = drawUtils.blendj(this.startColor, this.endColor, level, levels);
			drawArcShadow(canvas, carShadow, level, 8, 180f, 40f, startColor);
			drawArcShadow(canvas, carShadow, level, 0, 140f, 25f, startColor);
			drawArcShadow(canvas, carShadow, level, 1, 115f, 25f, startColor);
			drawArcShadow(canvas, carShadow, level, 2, 90f, 25f, startColor);
			drawArcShadow(canvas, carShadow, level, 3, 65f, 25f, startColor);
			drawArcShadow(canvas, carShadow, level, 12, 40f, 40f, startColor);
			carShadow.inset(-signalLine, -signalLine);
			drawArcShadow(canvas, bumper, level, 15, 0f, 40f, startColor);
			drawArcShadow(canvas, bumper, level, 7, -40f, 25f, startColor);
			drawArcShadow(canvas, bumper, level, 6, -65f, 25f, startColor);
			drawArcShadow(canvas, bumper, level, 5, -90f, 25f, startColor);
			drawArcShadow(canvas, bumper, level, 4, -115f, 25f, startColor);
			drawArcShadow(canvas, bumper, level, 11, 220f, 40f, startColor);
			bumper.inset(-signalLine, -signalLine);
			drawLeftRightShadow(canvas, busRight, level, 9, startColor, true);
			drawLeftRightShadow(canvas, busRightShadow, level, 13, startColor, false);
			drawLeftRightShadow(canvas, busLeft, level, 10, startColor, true);
			drawLeftRightShadow(canvas, busLeftShadow, level, 14, startColor, false);
		}
		if (carImage != null) {
			carImage.setBounds(new Rect((int) carRect.left, (int) carRect.top, (int) carRect.right, (int) carRect.bottom));
			carImage.draw(canvas);
		}
	}

	/**
	 * Widens oval in place by the two offsets and returns only the new strip on the chosen side.
	 * For example, an oval from 100 to 200 with leftOffset 12 and toLeft becomes 88 to 200, and
	 * the method returns the strip from 88 to 100.
	 */
	public RectF getDrawRectf(RectF oval, int leftOffset, int rightOffset, boolean toLeft) {
		float l = oval.left;
		float r = oval.right;
		float l1 = oval.left - leftOffset;
		float r1 = oval.right + rightOffset;
		oval.set(l1, oval.top, r1, oval.bottom);
		// *l1--------------------------l--------------r------------------r1*
		RectF rectFl = new RectF();
		if (toLeft) {
			rectFl.left = l1;
			rectFl.right = l;
		} else {
			rectFl.left = r;
			rectFl.right = r1;
		}
		rectFl.top = oval.top;
		rectFl.bottom = oval.bottom;
		return rectFl;
	}

	/**
	 * Vertical twin of the integer getDrawRectf. It grows oval's top and bottom in place and
	 * returns the added strip above (toTop) or below.
	 */
	public RectF getDrawRectfH(RectF oval, int topOffset, int bottomOffset, boolean toTop) {
		float t = oval.top;
		float b = oval.bottom;
		float t1 = oval.top - topOffset;
		float b1 = oval.bottom + bottomOffset;
		oval.set(oval.left, t1, oval.right, b1);
		RectF rectFt = new RectF();
		if (toTop) {
			rectFt.top = t1;
			rectFt.bottom = t;
		} else {
			rectFt.top = b;
			rectFt.bottom = b1;
		}
		rectFt.left = oval.left;
		rectFt.right = oval.right;
		return rectFt;
	}

	@Override
	public Path getDrawRectf(RectF oval, float leftOffset, float rightOffset) {
		return super.getDrawRectf(oval, leftOffset, rightOffset);
	}

	@Override
	public Path getDrawRectfH(RectF oval, float topOffset, float bottomOffset) {
		return super.getDrawRectfH(oval, topOffset, bottomOffset);
	}

	/**
	 * Fills a strip with a vertical linear gradient that runs from rectf's centre line to its top
	 * or bottom edge, fading to transparent.
	 */
	public void drawRectPath(Canvas canvas, int startColor, int idleColor, int which, int level, Paint paint, RectF path, RectF rectf, boolean leftOrRight) {
		int color = getDrawingColor(which, level, startColor);
		color = getDrawingColor(color, idleColor, isDrawing(which, level), false);
		if (color != Integer.MIN_VALUE) {
			// Masking the color with 0xb0ffffff keeps its RGB and caps its alpha. For example,
			// 0xFF123456 becomes 0xB0123456.
			LinearGradient shader = new LinearGradient((rectf.left + rectf.right) / 2, (rectf.top + rectf.bottom) / 2,
					(rectf.left + rectf.right) / 2, leftOrRight ? rectf.top : rectf.bottom, 0xb0ffffff & color, color & 0x00ffffff, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			canvas.drawRect(path, paint);
			canvas.drawRect(path, paint);
		}
	}

	/**
	 * Horizontal version of drawRectPath. The gradient runs from rectf's centre column to its left
	 * or right edge.
	 */
	public void drawRectPath2(Canvas canvas, int startColor, int idleColor, int which, int level, Paint paint, RectF path, RectF rectf,
			boolean leftOrRight) {
		int color = getDrawingColor(which, level, startColor);
		color = getDrawingColor(color, idleColor, isDrawing(which, level), false);
		if (color != Integer.MIN_VALUE) {
			LinearGradient shader = new LinearGradient((rectf.left + rectf.right) / 2, (rectf.top + rectf.bottom) / 2,
					leftOrRight ? rectf.left : rectf.right, (rectf.top + rectf.bottom) / 2, 0xb0ffffff & color, color & 0x00ffffff, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			canvas.drawRect(path, paint);
			canvas.drawRect(path, paint);
		}
	}

	/**
	 * Draws one vertical-layout side band. It nudges the band 1.5 pixels outward, appends a strip
	 * one or six signalLines wide on the same side, fills it with a fading gradient, and then
	 * draws the shadowed edge path.
	 */
	public final void drawLeftRightShadow(Canvas canvas, RectF shadowRect, int level, int position, int startColor,
			boolean leftShadow) {
		boolean isDrawing = isDrawing(position, level);
		// 左右阴影的渲染，需要根据方向来确定偏移的情况
		if (leftShadow) {
			// The edge path is built from the band before it is widened, so it marks the band's
			// original outer edge.
			currentPath = getDrawRectf(shadowRect, 1.5f, 0f);
			shadowRect.set(shadowRect.left - 1.5f, shadowRect.top, shadowRect.right, shadowRect.bottom);
		} else {
			currentPath = getDrawRectf(shadowRect, 0f, 1.5f);
			shadowRect.set(shadowRect.left, shadowRect.top, shadowRect.right + 1.5f, shadowRect.bottom);
		}
		// A lit band's strip is six signalLines wide, matching the thickness used for lit arcs.
		int off = isDrawing ? signalLine * 6 : signalLine;
		RectF busRightDrawing = leftShadow ? getDrawRectf(shadowRect, off, 0, true) : getDrawRectf(shadowRect, 0, off, false);
		drawRectPath2(canvas, startColor, idleColor, position, level, paint, busRightDrawing, shadowRect, leftShadow);
		paint.setShader(null);
		paint.setShadowLayer(5, -1, -1, startColor);
		drawPath(canvas, -1, -1, position, level, paint, currentPath);
		paint.clearShadowLayer();
		// Trims 3 pixels from both horizontal sides, so the next level's band on this rectangle
		// starts further in.
		shadowRect.inset(3, 0);
	}

	/**
	 * Horizontal-layout twin of drawLeftRightShadow. It grows the band up or down and uses a
	 * vertical gradient.
	 */
	public final void drawTopBottomShadow(Canvas canvas, RectF shadowRect, int level, int position, int startColor,
									 boolean topShadow) {
		boolean isDrawing = isDrawing(position, level);
		// 上下阴影的渲染，需要根据方向来确定偏移的情况
		if (topShadow) {
			currentPath = getDrawRectfH(shadowRect, 1.5f, 0f);
			shadowRect.set(shadowRect.left, shadowRect.top - 1.5f, shadowRect.right, shadowRect.bottom);
		} else {
			currentPath = getDrawRectfH(shadowRect, 0f, 1.5f);
			shadowRect.set(shadowRect.left, shadowRect.top, shadowRect.right, shadowRect.bottom + 1.5f);
		}
		int off = isDrawing ? signalLine * 6 : signalLine;
		RectF busRightDrawing = topShadow ? getDrawRectfH(shadowRect, off, 0, true) : getDrawRectfH(shadowRect, 0, off, false);
		drawRectPath(canvas, startColor, idleColor, position, level, paint, busRightDrawing, shadowRect, topShadow);
		paint.setShader(null);
		paint.setShadowLayer(5, -1, -1, startColor);
		drawPath(canvas, -1, -1, position, level, paint, currentPath);
		paint.clearShadowLayer();
		// Trims 3 pixels from the top and bottom before the next level reuses this rectangle.
		shadowRect.inset(0, 3);
	}
}
