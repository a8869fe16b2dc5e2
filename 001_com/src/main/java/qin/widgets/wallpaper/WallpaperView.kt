/*
 * Image view that erases a gradient band from one side of its picture as its offset moves away
 * from 0, with CustomTransformer writing mOffsetScale. onDraw turns the offset into fractional
 * fade edges and rebuilds the gradient only when those edges change. It then draws the image into
 * an unclipped layer and restores that layer with a DST_OUT paint, so opaque parts of the gradient
 * remove pixels.
 */
package qin.widgets.wallpaper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import syu.reflex.ReflexMethod

class WallpaperView : AppCompatImageView {
    var mOffsetScale: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    var lastHeight = -1
    var mShader: LinearGradient? = null
    val paint: Paint = Paint().apply {
        // DST_OUT removes destination pixels in proportion to the shader's alpha: opaque black
        // erases and transparent keeps.
        setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_OUT))
    }

    var mFadeLeft = 0f
    var mFadeRight = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    fun clearShader() {
        mOffsetScale = 0f
        mFadeLeft = 0f
        // 0 and 1 are the edges computed for offset 0, so the next draw at rest sees no change and
        // leaves the shader null.
        mFadeRight = 1f
        mShader = null
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val left = mOffsetScale.coerceIn(0f, 1f)
        // For example, offset 0.5 gives left 0.5 and right 1, offset -0.3 gives left 0 and right
        // 0.7, and offset 0 gives 0 and 1 with no fade.
        val right = (mOffsetScale + 1f).coerceIn(0f, 1f)

        tag

        var layerId: Int? = null
        if (mFadeLeft != left || mFadeRight != right) {
            mFadeLeft = left
            mFadeRight = right
            // For left 0.5 the gradient runs from 0.4 to 0.5, so everything left of 0.4 is erased,
            // fading out by 0.5.
            mShader = if (left > 0f && left <= 1f) {
                LinearGradient(
                    if (left >= FADE_SCALE) left - FADE_SCALE else 0f, 0f,
                    mFadeLeft, 0f,
                    Color.parseColor("#FF000000"), Color.parseColor("#00000000"),
                    Shader.TileMode.CLAMP
                )
            } else if (right >= 0f && right < 1f) {
                // For right 0.7 the gradient runs from 0.7 to 0.8, so everything past 0.8 is
                // erased.
                LinearGradient(
                    mFadeRight, 0f,
                    if (1f - right >= FADE_SCALE) right + FADE_SCALE else 1f, 0f,
                    Color.parseColor("#00000000"), Color.parseColor("#FF000000"),
                    Shader.TileMode.CLAMP
                )
            } else {
                null
            }
        }
        mShader?.let {
            with (Matrix()) {
                // Gradient coordinates are fractions of the width, so this matrix is rebuilt on
                // every draw with the current width.
                setScale(width.toFloat(), -1f)
                it.setLocalMatrix(this)
            }

            paint.setShader(it)

            // Hidden Canvas API reached by reflection; the layer is later composited with the fade paint
            layerId = ReflexMethod("saveUnclippedLayer").target(canvas)
                .setupClass(Canvas::class.java)
                .paramClasses(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                .params(0, 0, width, height).call() as Int?
        }
        super.onDraw(canvas)

        // A null layerId means no fade, and the image went straight to the canvas.
        layerId?.let {
            ReflexMethod("restoreUnclippedLayer").target(canvas)
                .setupClass(Canvas::class.java)
                .paramClasses(Int::class.java, Paint::class.java)
                .params(it, paint).call<Any>()
        }
    }

    fun existShader(): Boolean = (mShader != null)

    companion object {
        const val FADE_SCALE = 0.1f
    }
}
