/*
 * Draws a rotating compass from a dial drawable and a pointer drawable, and reads both, a bearing,
 * an offset and a mode from XML attributes. Setting bearing turns degrees into tenths and hands
 * them to updateTick, and updatePosition then steps the tick toward the wrapped target by the
 * shorter way round. measureSetup sizes the view from the larger drawable and keeps an off-screen
 * bitmap of that size. Each onDraw first swaps in the current skin's version of both drawables,
 * and then the inner Adapter paints them. The mode field decides whether the dial or the pointer
 * is rotated.
 */
package com.valdetra.launcher.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.valdetra.launcher.R
import com.valdetra.launcher.style.StyleModel
import qin.skin.SkinCore
import qin.widgets.meter.Meter
import kotlin.math.abs
import kotlin.math.max

class CompassView : Meter {

    var mDial: Drawable? = null
    var mPointer: Drawable? = null
    var mDialId = 0
    var mPointerId = 0
    var mDialName: String? = ""
    var mPointerName: String? = ""
    val mSkinCore: SkinCore by lazy { SkinCore.skinCore() }

    /**
     * Degrees. Only a changed value reaches updateTick, truncated and then scaled by ten, so 12.7
     * becomes tick 120.
     */
    var bearing: Float = 0f
        set(v) {
            if (field != v) {
                field = v
                updateTick(v.toInt() * 10)
            }
        }
    /**
     * Degrees added to the rotation in drawTick.
     */
    var offset: Float = 0f
    var mode = 0 // 0:罗盘图标跟随 1:车标跟随

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // ta is null when context is null, which leaves cnt at zero and skips all attribute
        // parsing.
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.CompassView)
        val cnt = ta?.indexCount ?: 0

        Log.e("Qin", " cnt : ${cnt} mDial: $mDial  mPointer: $mPointer bearing : $bearing")
        for (i in 0 until cnt) {
            // cnt is only non-zero when the attributes were obtained
            val attr = ta!!.getIndex(i)
            if (attr == R.styleable.CompassView_compass_dial) {
                mDial = ta.getDrawable(attr)
                mDialId = ta.getResourceId(attr, 0)
            } else if (attr == R.styleable.CompassView_compass_pointer) {
                mPointer = ta.getDrawable(attr)
                mPointerId = ta.getResourceId(attr, 0)
            } else if (attr == R.styleable.CompassView_compass_bearing) {
                bearing = ta.getFloat(attr, 0f)
                if (bearing >= 360) {
                    offset -= 360
                }
                if (offset <= 0) {
                    offset += 360
                }
            } else if (attr == R.styleable.CompassView_compass_offset) {
                // The value is folded once toward zero, so an attribute of 400 becomes 40 and -400
                // becomes -40.
                offset = ta.getFloat(attr, 0f)
                if (offset >= 360) {
                    offset -= 360
                }
                if (offset <= -360) {
                    offset += 360
                }
            } else if (attr == R.styleable.CompassView_compass_mode) {
                mode = ta.getInt(attr, 0)
            }
        }

        // When a lifecycle owner is found, each change of the dark-theme flag posts a redraw, and
        // onDraw then reloads the skinned drawables.
        findViewTreeLifecycleOwner()?.let {
            StyleModel.isDarkTheme.observe(it) {
                postInvalidate()
            }
        }
        ta?.recycle()
        // The default adapter covers 0 to 360 degrees, held as 0 to 3600 tenths, which matches the
        // tenfold scaling in bearing.
        adapter = Adapter()
    }

    override fun measureSetup(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var dial = mDial ?: return // Still without a dial? Can't draw then!
        var pointer = mPointer
        // The natural size is the larger of the two drawables in each dimension, or the dial alone
        // when there is no pointer.
        val vW = if (pointer != null) max(pointer.intrinsicWidth, dial.intrinsicWidth) else dial.intrinsicWidth
        val vH = if (pointer != null) max(pointer.intrinsicHeight, dial.intrinsicHeight) else dial.intrinsicHeight
        val measuredWidth = measureSize(widthMeasureSpec, vW)
        val measuredHeight = measureSize(heightMeasureSpec, vH)

        setMeasuredDimension(measuredWidth, measuredHeight)
        if (measuredWidth > 0 && measuredHeight > 0) {
            if (DEBUG) Log.e(TAG, "--- onMeasure $measuredWidth x $measuredHeight")
            // If we already have a cache whose dimensions are current, there is nothing to do.
            if ((mCache == null) || (mCache!!.width != measuredWidth || mCache!!.height != measuredHeight)) {
                val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
                cacheCanvas = Canvas(bitmap)
                mCache = bitmap
                if (DEBUG) Log.e(
                    TAG,
                    "--- create mCache : ${mCache}   ${measuredWidth} x ${measuredHeight}"
                )

                // Force the dial to be recreated on the next pass
                this.dial?.recycle()
                this.dial = null

                postInvalidate()
            }
        }
    }

    override fun validPosition(position: Float): Int {
        // Adding 3600 before the modulo keeps slightly negative positions in range, so -50 maps to
        // 3550 and 3650 maps to 50.
        return super.validPosition((position + 3600f) % 3600f)
    }

    override fun updatePosition(position: Float) {
        mHandler.removeCallbacks(updateVernier)
        // A pending vernier step is cancelled first. The distance is then wrapped to the shorter
        // direction: going from tick 3500 to target 100 gives dx of -3400, which becomes 200, so
        // the turn passes forward through 0.
        var dx = validPosition(position).toFloat() - tickPosition
        if (abs(dx) > 1800f) {
            if (dx > 0) {
                dx -= 3600f
            } else {
                dx += 3600f
            }
        }
        mDx = dx
        moveSpeed = speed(mDx)
        updateVernier.run()
    }

    override fun onDraw(canvas: Canvas) {
        try {
            // Entry names are resolved on every draw. If a lookup throws, the names keep their
            // previous values.
            mDialName = resources.getResourceEntryName(mDialId)
            mPointerName = resources.getResourceEntryName(mPointerId)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        mDialName?.let {
            // The skin delegate is asked for the drawable with the same entry name, so a skin
            // change shows on the next redraw.
            mDial = mSkinCore.skinDelegate.getDrawable(it, "drawable", mDialId)
        }
        mPointerName?.let {
            mPointer = mSkinCore.skinDelegate.getDrawable(it, "drawable", mPointerId)
        }
        super.onDraw(canvas)
    }

    inner class Adapter(
        startVal: Int = 0, sweep: Int = 360,
        minVal: Int = 0, maxVal: Int = 360,
    ) : MeterAdapter(startVal, sweep, minVal * 10, maxVal * 10) {

        override fun acceleration(): Int {
            return 8
        }

        override fun drawDial(canvas: Canvas) {
        }

        override fun drawTick(canvas: Canvas, tick: Int) {
            // Painting needs a laid-out view and at least one drawable.
            if (width <= 0 || height <= 0) {
                return
            }
            if (mDial == null
                    && mPointer == null) {
                return
            }
            val ang = sweepAngleOf(tick)

            //罗盘

            if (mode == 0) {
                // In mode 0 only the dial turns, by offset minus the tick's sweep angle, about the
                // centre. With offset 0 and an angle of 90, the dial is drawn rotated by -90
                // degrees.
                canvas.save()
                canvas.rotate(offset - ang, width / 2f, height / 2f)
            }

            mDial?.run {
                Log.e(TAG, "width: $width  height: $height  intrinsicWidth: $intrinsicWidth intrinsicHeight: $intrinsicHeight")
                // Both drawables are stretched to the full view bounds, so they share the rotation
                // centre.
                setBounds(0, 0, width, height)
                draw(canvas)
            }

            if (mode == 0) {
                // Restoring before the pointer is drawn keeps the pointer unrotated in mode 0.
                canvas.restore()
            }

            if (mode == 1) {
                // In mode 1 the same rotation applies to the pointer instead, and the dial stays
                // fixed.
                canvas.save()
                canvas.rotate(offset - ang, width / 2f, height / 2f)
            }

            mPointer?.run {
                setBounds(0, 0, width, height)
                draw(canvas)
            }

            if (mode == 1) {
                canvas.restore()
            }
        }
    }
}
