/*
 * Draws sixteen banded indicators around a car outline, laid out either horizontally or
 * vertically, and paints each band from per-ID Radar state held in a SparseArray. onDraw picks
 * horizontalDrawing or verticalDrawing. Both size carRect from drawRect or from the centered,
 * scaled car image, split it into two end half-rings and four straight strips, then draw levels
 * rings of bands, each ring signalLine plus segmentGap further out. For every band, drawPath uses
 * isDrawing, isDrawSpace and getDrawingColor to choose the gradient or self color, the idle color,
 * or nothing. setup and setRadar change the Radar entries, the drawing code only reads them, and
 * the car image is painted last, over the bands.
 */
package com.valdetra.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public class RadarView extends View {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	
	/**
	 * Default gradient endpoints: level 0 takes START_COLOR and higher levels move toward
	 * END_COLOR through DrawUtils.blendj.
	 */
	public static final int START_COLOR = 0xFFFF0000;
	public static final int END_COLOR = 0xFF00FF00;
	public static final int IDLE_COLOR = Color.parseColor("#77bebebe");

	/**
	 * Band 0 starts this many pixels outside carRect on the sides that carry bands.
	 */
	public int outsize = 8; // 绘图外扩
	public int startColor = START_COLOR;
	public int endColor = END_COLOR;
	public int idleColor = IDLE_COLOR;
	/**
	 * Thickness in pixels of each band; getDrawArc, getDrawRectf and getDrawRectfH grow their rect
	 * by it.
	 */
	public int signalLine = 10;
	/**
	 * Extra spacing between levels; each loop pass moves every ring outward by signalLine plus
	 * segmentGap, 12 px with the defaults.
	 */
	public int segmentGap = 2;
	/**
	 * Number of rings drawn per frame; setup only ever raises it to the largest max it receives.
	 */
	public int levels = 10;
	public int orientation = VERTICAL;
	
	public Drawable carImage = null;
	public float carImageScale = 1;
	
	/**
	 * Reused by the drawing loops; it holds the last band built, so the rotated copies are made
	 * from it in place.
	 */
	public Path currentPath = new Path();
	public final Paint paint = new Paint();
	public final DrawUtils drawUtils = new DrawUtils();
	
	/**
	 * Radar entries keyed by ID 0 to 15; lookups use get(id, null) and treat a missing entry as
	 * not drawn.
	 */
	public final SparseArray radars = new SparseArray();
	/**
	 * Car bounds from the last draw, kept between frames, so an empty drawRect with no carImage
	 * leaves the old value in place.
	 */
	public final RectF carRect = new RectF();
	/**
	 * When non-null with positive size, this overrides the image-based layout of carRect.
	 */
	public RectF drawRect = null;

	public RadarView(Context context) {
		this(context, null);
	}

	public RadarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RadarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRadars();
	}

	/**
	 * With the default levels of 10, corners 0, 3, 4 and 7 get 8 levels, middles 1, 2, 5 and 6 get
	 * 10, and side IDs 8 to 15 get 6. Intensity -1 makes every band start in the idle color.
	 */
	public final void initRadars() {// 初始化16个探测点
		paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		setup(0, levels - 2, -1);
		setup(1, levels, -1);
		setup(2, levels, -1);
		setup(3, levels - 2, -1);
		setup(4, levels - 2, -1);
		setup(5, levels, -1);
		setup(6, levels, -1);
		setup(7, levels - 2, -1);

		setup(8, levels - 4, -1);
		setup(9, levels - 4, -1);
		setup(10, levels - 4, -1);
		setup(11, levels - 4, -1);
		setup(12, levels - 4, -1);
		setup(13, levels - 4, -1);
		setup(14, levels - 4, -1);
		setup(15, levels - 4, -1);
	}

	/**
	 * Builds the same band shape as getDrawArc and paints it at once; rectf is left grown by
	 * width.
	 */
	public Path drawArc(Canvas canvas, RectF rectf, int width, float startAngle,
			float sweepAngle, Paint paint) {
		Path path = new Path();

		path.addArc(rectf, -startAngle, sweepAngle);
		rectf.inset(-width, -width);
		path.arcTo(rectf, sweepAngle - startAngle, -sweepAngle);
		path.close();
		canvas.drawPath(path, paint);
		return path;
	}

	/**
	 * Resolves the color in two steps: a self-colored Radar first replaces color with its own
	 * blend, then the level's state picks that color, the idle color, or Integer.MIN_VALUE, which
	 * means skip.
	 */
	public void drawPath(Canvas canvas, int color, int idle, int index,
			int positon, Paint paint, Path path) {
		int drawingColor = getDrawingColor(
				getDrawingColor(index, positon, color), idle,
				isDrawing(index, positon), isDrawSpace(index, positon));
		// Integer.MIN_VALUE is the skip marker, so a real color with that value is not painted
		// either.
		if (drawingColor != Integer.MIN_VALUE) {
			paint.setColor(drawingColor);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Paints bands on the left and right of rectf, as getDrawRectf builds them, and leaves rectf
	 * widened.
	 */
	public void drawRectf(Canvas canvas, RectF rectf, int width0, int width1,
			Paint paint) {
		Path path = new Path();
		path.addRect(rectf, Path.Direction.CW);
		rectf.set(rectf.left - width0, rectf.top, rectf.right + width1,
				rectf.bottom);
		path.addRect(rectf, Path.Direction.CCW);
		path.close();
		canvas.drawPath(path, paint);
	}

	/**
	 * Unknown IDs are ignored, and no invalidate is posted, so the change shows at the next
	 * redraw.
	 */
	public void enableRadar(int id, boolean enable) {
		Radar radar = (Radar) radars.get(id, null);
		if (radar != null) {
			radar.setEnable(enable);
		}
	}

	/**
	 * Returns a copy, so callers cannot move the live carRect.
	 */
	public RectF getCarModelRect() {
		return carRect != null ? new RectF(carRect) : null;
	}
	
	/**
	 * Builds a closed ring segment: the inner arc runs clockwise from -startAngle for sweepAngle
	 * degrees, rectf grows by width, and the outer arc runs back. For example, startAngle 229.7
	 * with sweep 24.4 covers 130.3° to 154.7°, with 0° at three o'clock. The drawing loops rely on
	 * rectf being mutated.
	 */
	public Path getDrawArc(RectF rectf, int width, float startAngle,
			float sweepAngle) {
		Path path = new Path();

		path.addArc(rectf, -startAngle, sweepAngle);
		rectf.inset(-width, -width);
		// sweepAngle - startAngle is the inner arc's end angle, so the outer arc starts beside it
		// and sweeps back to close the band.
		path.arcTo(rectf, sweepAngle - startAngle, -sweepAngle);
		path.close();
		return path;
	}
	
	/**
	 * Adds two rectangles with opposite winding; under the default nonzero fill the inner one
	 * cancels out, leaving bands width0 wide on the left and width1 wide on the right. rectf is
	 * left at the outer size.
	 */
	public Path getDrawRectf(RectF rectf, float width0, float width1) {
		Path path = new Path();
		path.addRect(rectf, Path.Direction.CW);
		rectf.set(rectf.left - width0, rectf.top, rectf.right + width1,
				rectf.bottom);
		path.addRect(rectf, Path.Direction.CCW);
		path.close();
		return path;
	}

	/**
	 * Vertical counterpart of getDrawRectf: bands width0 above and width1 below the rect, with
	 * rectf left enlarged.
	 */
	public Path getDrawRectfH(RectF rectf, float width0, float width1) {
		Path path = new Path();
		path.addRect(rectf, Path.Direction.CW);
		rectf.set(rectf.left, rectf.top - width0, rectf.right, rectf.bottom
				+ width1);
		path.addRect(rectf, Path.Direction.CCW);
		path.close();
		return path;
	}

	// 自带颜色的探测点按自身的起止色混合, 否则使用传入的颜色
	public int getDrawingColor(int id, int level, int color) {
		// The blend is scaled by the view's levels, not the radar's max, so a self color sits at
		// the same gradient position as the view color for that ring.
		Radar radar = (Radar) radars.get(id, null);
		return radar != null && level >= 0 && level < radar.getMax() && radar.isSelfColor()
				? drawUtils.blendj(radar.getStartColor(), radar.getEndColor(), level, levels)
				: color;
	}

	public int getDrawingColor(int color, int idle, boolean drawing, boolean space) {
		// drawing takes priority over space; if neither holds, the result is the skip marker.
		return drawing ? color : (space ? idle : Integer.MIN_VALUE);
	}

	public int getRadarIntensity(int id) {
		Radar radar = (Radar) radars.get(id, null);
		// -1 stands for an unknown ID, here and in getRadarMax.
		return radar != null ? radar.getIntensity() : -1;
	}

	public int getRadarMax(int id) {
		Radar radar = (Radar) radars.get(id, null);
		return radar != null ? radar.getMax() : -1;
	}

	/**
	 * Lays the car on its side: IDs 8, 0 to 3 and 12 form the left half-ring from bottom to top,
	 * 15, 7 to 4 and 11 form the right one from top to bottom, 9 and 10 the bottom strip, and 13
	 * and 14 the top strip.
	 */
	public void horizontalDrawing(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		if (drawRect == null && carImage == null) {
			return;
		}
		if (drawRect != null && drawRect.width() > 0
				&& drawRect.height() > 0) {
			carRect.set(drawRect);
		} else {
			if (carImage != null) {
				// Rounds the scaled intrinsic size, then centers it. For example, a 200x100 image
				// at scale 1.5 in a 400x300 view gives carRect 50, 75, 350, 225.
				int carWidth = (int) (carImage.getIntrinsicWidth()
						* carImageScale + 0.5f);
				int carHeight = (int) (carImage.getIntrinsicHeight()
						* carImageScale + 0.5f);
				carRect.left = (width - carWidth) / 2;
				carRect.top = (height - carHeight) / 2;
				carRect.right = (width + carWidth) / 2;
				carRect.bottom = (height + carHeight) / 2;
			}
		}
		if(carRect.width() <= 0 || carRect.height() <= 0) {
			return;
		}
		
		// Half the straight length between the two end circles; for example, a 300x150 car gives
		// 75, one value per strip half.
		float carLrGap = (carRect.width() - carRect.height()) / 2;

		float left = carRect.left;
		float top = carRect.top;
		float right = carRect.right;
		float bottom = carRect.bottom;
		// Nearly square left end, car height tall and 1.5 px narrower on each side; its arcs form
		// the left half-ring.
		RectF s0RectF = new RectF(left + 1.5f, top, left + carRect.height() - 1.5f,
				bottom);
		// s1 starts near the left circle's center x so the strips meet the half-rings; s2 follows
		// it, each about carLrGap long.
		float s1Left = s0RectF.right - carRect.height() / 2.0f;
		RectF s1RectF = new RectF(s1Left + 3.0f, s0RectF.top,
				s1Left + 2.0f - 1.5f + carLrGap, s0RectF.bottom);
		RectF mtopRectF = new RectF(s1RectF);
		float s2Left = s1RectF.right + 3.0f;
		RectF s2RectF = new RectF(s2Left, s1RectF.top, s2Left - 3.0f + carLrGap,
				s1RectF.bottom);
		RectF mbottomRectF = new RectF(s2RectF);
		RectF s3RectF = new RectF(right - carRect.height(), top, right, bottom);
		// Pushes shapes outsize px outward: the end squares on all sides, the s1 and s2 strips
		// downward and the top strips upward, since only that edge gets a band.
		s0RectF.inset(-outsize, -outsize);
		s1RectF.set(s1RectF.left, s1RectF.top, s1RectF.right, s1RectF.bottom
				+ outsize);
		mtopRectF.set(mtopRectF.left, mtopRectF.top - outsize, mtopRectF.right,
				mtopRectF.bottom);
		s2RectF.set(s2RectF.left, s2RectF.top, s2RectF.right, s2RectF.bottom
				+ outsize);
		mbottomRectF.set(mbottomRectF.left, mbottomRectF.top - outsize,
				mbottomRectF.right, mbottomRectF.bottom);
		s3RectF.inset(-outsize, -outsize);

		// Each pass draws one ring of all sixteen bands at level i and leaves every rect
		// signalLine plus segmentGap further out for the next pass.
		for (int i = 0; i < levels; ++i) {
			// For example, with 10 levels, level 5 weights endColor by 128/256, close to halfway.
			int drawingColor = drawUtils.blendj(startColor, endColor, i, levels);

			Matrix mat0 = new Matrix();
			currentPath = getDrawArc(s0RectF, signalLine, 269.7f, 39.4f);
			drawPath(canvas, drawingColor, idleColor, 8, i, paint, currentPath);
			// getDrawArc grew s0 by signalLine; shrinking it back keeps the next band of this
			// level at the same radius.
			s0RectF.inset(signalLine, signalLine);
			currentPath = getDrawArc(s0RectF, signalLine, 229.7f, 24.4f);
			drawPath(canvas, drawingColor, idleColor, 0, i, paint, currentPath);

			// Each transform turns the ID 0 band another 25°, placing IDs 1, 2 and 3. Four 25°
			// steps plus two 40° end bands, each sweep with its 0.6° gap, add up to 180°.
			mat0.setRotate(25.0f, s0RectF.centerX(), s0RectF.centerY());
			currentPath.transform(mat0);
			drawPath(canvas, drawingColor, idleColor, 1, i, paint, currentPath);

			currentPath.transform(mat0);
			drawPath(canvas, drawingColor, idleColor, 2, i, paint, currentPath);

			currentPath.transform(mat0);
			drawPath(canvas, drawingColor, idleColor, 3, i, paint, currentPath);

			s0RectF.inset(signalLine, signalLine);
			currentPath = getDrawArc(s0RectF, signalLine, 129.7f, 39.4f);
			drawPath(canvas, drawingColor, idleColor, 12, i, paint, currentPath);

			// Net growth this pass is signalLine from the last getDrawArc plus segmentGap.
			s0RectF.inset(-segmentGap, -segmentGap);

			Matrix mat1 = new Matrix();
			currentPath = getDrawArc(s3RectF, signalLine, 89.7f, 39.4f);
			drawPath(canvas, drawingColor, idleColor, 15, i, paint, currentPath);
			s3RectF.inset(signalLine, signalLine);
			currentPath = getDrawArc(s3RectF, signalLine, 49.7f, 24.4f);
			drawPath(canvas, drawingColor, idleColor, 7, i, paint, currentPath);

			mat1.setRotate(25.0f, s3RectF.centerX(), s3RectF.centerY());
			currentPath.transform(mat1);
			drawPath(canvas, drawingColor, idleColor, 6, i, paint, currentPath);

			currentPath.transform(mat1);
			drawPath(canvas, drawingColor, idleColor, 5, i, paint, currentPath);

			currentPath.transform(mat1);
			drawPath(canvas, drawingColor, idleColor, 4, i, paint, currentPath);

			s3RectF.inset(signalLine, signalLine);
			currentPath = getDrawArc(s3RectF, signalLine, 309.7f, 39.4f);
			drawPath(canvas, drawingColor, idleColor, 11, i, paint, currentPath);

			s3RectF.inset(-segmentGap, -segmentGap);
			// Band below s1; getDrawRectfH leaves s1's bottom lowered by signalLine, and the inset
			// then widens it by segmentGap on both edges.
			currentPath = getDrawRectfH(s1RectF, 0.0f, signalLine);
			drawPath(canvas, drawingColor, idleColor, 9, i, paint, currentPath);

			s1RectF.inset(0.0f, -segmentGap);
			// Band above mtopRectF for ID 13; IDs 10 and 14 repeat this pattern for the second
			// half.
			currentPath = getDrawRectfH(mtopRectF, signalLine, 0.0f);
			drawPath(canvas, drawingColor, idleColor, 13, i, paint, currentPath);

			mtopRectF.inset(0.0f, -segmentGap);
			currentPath = getDrawRectfH(s2RectF, 0.0f, signalLine);
			drawPath(canvas, drawingColor, idleColor, 10, i, paint, currentPath);

			s2RectF.inset(0.0f, -segmentGap);
			currentPath = getDrawRectfH(mbottomRectF, signalLine, 0.0f);
			drawPath(canvas, drawingColor, idleColor, 14, i, paint, currentPath);

			mbottomRectF.inset(0.0f, -segmentGap);
		}
		
		// Drawn after the bands, so the image covers anything under carRect.
		if(carImage != null) {
			carImage.setBounds(new Rect((int)carRect.left, (int)carRect.top, (int)carRect.right, (int)carRect.bottom));
			carImage.draw(canvas);
		}
	}

	/**
	 * True for every level below max of an enabled radar; such bands show idleColor when isDrawing
	 * is false.
	 */
	public boolean isDrawSpace(int id, int level) {
		Radar radar = (Radar) radars.get(id, null);
		return radar != null ? (radar.isEnable() && level < radar.getMax())
				: false;
	}

	/**
	 * A level is lit when it lies in [intensity, max). For example, intensity 3 with max 8 lights
	 * levels 3 to 7; intensity 0 lights all of them.
	 */
	public boolean isDrawing(int id, int level) {
		Radar radar = (Radar) radars.get(id, null);
		if (radar == null) {
			return false;
		}
		int intensity = radar.getIntensity();
		return radar.isEnable() && intensity >= 0 && level < radar.getMax() && level >= intensity;
	}

	public boolean isHorizontal() {
		return orientation == HORIZONTAL;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isHorizontal()) {
			horizontalDrawing(canvas);
		} else {
			verticalDrawing(canvas);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * No invalidate is posted; on the next draw the intrinsic size times scale sets carRect unless
	 * a valid drawRect is present.
	 */
	public void setCarImage(Drawable front, float scale) {
		carImage = front;
		carImageScale = scale;
	}
	
	public void setDrawColor(int startColor, int endColor, int idle) {
		this.startColor = startColor;
		this.endColor = endColor;
		this.idleColor = idle;
		postInvalidate();
	}
	
	/**
	 * Posts an invalidate only when the bounds change; identical values return early.
	 */
	public void setDrawRect(int left, int top, int right, int bottom) {
		if(drawRect == null) {
			drawRect = new RectF(left, top, right, bottom);
		} else if(drawRect.left != left || drawRect.top != top || drawRect.right != right || drawRect.bottom != bottom) {
			drawRect.set(left, top, right, bottom);
		} else {
			return;
		}
		postInvalidate();
	}
	
	public void setDrawRect(Rect rect) {
		if(rect != null) {
			setDrawRect(rect.left, rect.top, rect.right, rect.bottom);
		} else {
			// Clearing drawRect lets carRect come from the car image again.
			drawRect = null;
			postInvalidate();
		}
	}

	/**
	 * Takes effect on the next draw; HORIZONTAL selects horizontalDrawing, and any other value
	 * selects verticalDrawing.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setOutsize(int outsize) {
		this.outsize = outsize;
	}

	/**
	 * For an unknown ID the radars stay unchanged, but an invalidate is still posted.
	 */
	public void setRadar(int id, int intensity) {
		Radar radar = (Radar) radars.get(id, null);
		if (radar != null) {
			radar.setIntensity(intensity);
		}
		postInvalidate();
	}

	public void setSignalLine(int signalLine, int i) {
		this.signalLine = signalLine;
	}

	public void setup(int id, int max, int intensity) {
		setup(id, max, intensity, -1, -1, false);
	}

	/**
	 * Raises levels before storing, so the loops draw enough rings for this max. A new Radar is
	 * created enabled; an existing one is re-enabled and gets the new max, intensity and colors,
	 * but keeps its selfColor flag.
	 */
	public void setup(int id, int max, int intensity, int startColor,
			int endColor, boolean self) {
		Radar radar = (Radar) radars.get(id, null);
		if (levels < max) {
			levels = max;
		}
		if (radar == null) {
			radar = new Radar(id, max, intensity, startColor, endColor, self,
					true);
			radars.put(id, radar);
		} else {
			radar.setMax(max);
			radar.setIntensity(intensity);
			radar.setColor(startColor, endColor);
			radar.setEnable(true);
		}
	}

	/**
	 * Same steps as horizontalDrawing with the axes swapped: IDs 8, 0 to 3 and 12 form the top
	 * half-ring, 15, 7 to 4 and 11 the bottom one, 9 and 10 the left strip, and 13 and 14 the
	 * right strip.
	 */
	public void verticalDrawing(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		if (drawRect == null && carImage == null) {
			return;
		}
		if (drawRect != null && drawRect.width() > 0
				&& drawRect.height() > 0) {
			carRect.set(drawRect);
		} else {
			if (carImage != null) {
				int carWidth = (int) (carImage.getIntrinsicWidth()
						* carImageScale + 0.5f);
				int carHeight = (int) (carImage.getIntrinsicHeight()
						* carImageScale + 0.5f);
				carRect.left = (width - carWidth) / 2;
				carRect.top = (height - carHeight) / 2;
				carRect.right = (width + carWidth) / 2;
				carRect.bottom = (height + carHeight) / 2;
			}
		}

		if(carRect.width() <= 0 || carRect.height() <= 0) {
			return;
		}
		
		// Here the straight length is height minus width; for example, a 150x300 car gives 75.
		float carLrGap = (carRect.height() - carRect.width()) / 2;

		float left = carRect.left;
		float top = carRect.top;
		float right = carRect.right;
		float bottom = carRect.bottom;
		// Top square spanning the car width; the strips start one pixel below its circle's center,
		// and s3 below is one pixel shorter.
		RectF s0RectF = new RectF(left, top, right, top + carRect.width());
		float s1Top = s0RectF.bottom - carRect.width() / 2.0f + 1.0f;
		RectF s1RectF = new RectF(s0RectF.left, s1Top, s0RectF.right, s1Top - 1.0f + carLrGap);
		RectF mtopRectF = new RectF(s1RectF);
		float s2Top = s1RectF.bottom + 2.0f;
		RectF s2RectF = new RectF(s1RectF.left, s2Top, s1RectF.right, s2Top - 2.0f + carLrGap);
		RectF mbottomRectF = new RectF(s2RectF);
		RectF s3RectF = new RectF(left, bottom - carRect.width() + 1.0f, right, bottom);
		// Strips 9 and 10 grow left and strips 13 and 14 grow right by outsize, the sides their
		// bands are drawn on.
		s0RectF.inset(-outsize, -outsize);
		s1RectF.set(s1RectF.left - outsize, s1RectF.top, s1RectF.right,
				s1RectF.bottom);
		mtopRectF.set(mtopRectF.left, mtopRectF.top, mtopRectF.right + outsize,
				mtopRectF.bottom);
		s2RectF.set(s2RectF.left - outsize, s2RectF.top, s2RectF.right,
				s2RectF.bottom);
		mbottomRectF.set(mbottomRectF.left, mbottomRectF.top,
				mbottomRectF.right + outsize, mbottomRectF.bottom);
		s3RectF.inset(-outsize, -outsize);
		for (int i = 0; i < levels; ++i) {
			int drawingColor = drawUtils.blendj(startColor, endColor, i, levels);

			Matrix mat0 = new Matrix();
			// Each band angle is 90° further clockwise than in horizontalDrawing, so the left
			// half-ring there becomes the top one here.
			currentPath = getDrawArc(s0RectF, signalLine, 179.7f, 39.4f);
			drawPath(canvas, drawingColor, idleColor, 8, i, paint, currentPath);
			s0RectF.inset(signalLine, signalLine);
			currentPath = getDrawArc(s0RectF, signalLine, 139.7f, 24.4f);
			drawPath(canvas, drawingColor, idleColor, 0, i, paint, currentPath);

			mat0.setRotate(25.0f, s0RectF.centerX(), s0RectF.centerY());
			currentPath.transform(mat0);
			drawPath(canvas, drawingColor, idleColor, 1, i, paint, currentPath);

			currentPath.transform(mat0);
			drawPath(canvas, drawingColor, idleColor, 2, i, paint, currentPath);

			currentPath.transform(mat0);
			drawPath(canvas, drawingColor, idleColor, 3, i, paint, currentPath);

			s0RectF.inset(signalLine, signalLine);
			currentPath = getDrawArc(s0RectF, signalLine, 39.7f, 39.4f);
			drawPath(canvas, drawingColor, idleColor, 12, i, paint, currentPath);

			s0RectF.inset(-segmentGap, -segmentGap);

			Matrix mat1 = new Matrix();
			currentPath = getDrawArc(s3RectF, signalLine, -0.3f, 39.4f);
			drawPath(canvas, drawingColor, idleColor, 15, i, paint, currentPath);

			s3RectF.inset(signalLine, signalLine);
			currentPath = getDrawArc(s3RectF, signalLine, -40.3f, 24.4f);
			drawPath(canvas, drawingColor, idleColor, 7, i, paint, currentPath);

			mat1.setRotate(25.0f, s3RectF.centerX(), s3RectF.centerY());
			currentPath.transform(mat1);
			drawPath(canvas, drawingColor, idleColor, 6, i, paint, currentPath);

			currentPath.transform(mat1);
			drawPath(canvas, drawingColor, idleColor, 5, i, paint, currentPath);

			currentPath.transform(mat1);
			drawPath(canvas, drawingColor, idleColor, 4, i, paint, currentPath);

			s3RectF.inset(signalLine, signalLine);
			currentPath = getDrawArc(s3RectF, signalLine, -140.3f, 39.4f);
			drawPath(canvas, drawingColor, idleColor, 11, i, paint, currentPath);

			s3RectF.inset(-segmentGap, -segmentGap);
			// Band left of s1; the inset widens s1 by segmentGap on both sides, so the next band
			// lands signalLine plus segmentGap further left.
			currentPath = getDrawRectf(s1RectF, signalLine, 0.0f);
			drawPath(canvas, drawingColor, idleColor, 9, i, paint, currentPath);

			s1RectF.inset(-segmentGap, 0.0f);
			currentPath = getDrawRectf(mtopRectF, 0.0f, signalLine);
			drawPath(canvas, drawingColor, idleColor, 13, i, paint, currentPath);

			mtopRectF.inset(-segmentGap, 0.0f);
			currentPath = getDrawRectf(s2RectF, signalLine, 0.0f);
			drawPath(canvas, drawingColor, idleColor, 10, i, paint, currentPath);

			s2RectF.inset(-segmentGap, 0.0f);
			currentPath = getDrawRectf(mbottomRectF, 0.0f, signalLine);
			drawPath(canvas, drawingColor, idleColor, 14, i, paint, currentPath);

			mbottomRectF.inset(-segmentGap, 0.0f);
		}
		
		if(carImage != null) {
			carImage.setBounds(new Rect((int)carRect.left, (int)carRect.top, (int)carRect.right, (int)carRect.bottom));
			carImage.draw(canvas);
		}
	}
}
