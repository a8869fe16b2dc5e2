/*
 * Frame layout that fades its children toward one edge of its full bounds, ignoring padding and
 * scroll. It reads the same FadeView attributes as the constraint-layout variant and draws the
 * same way, through an unclipped layer restored with a gradient paint. setFadeColor can also
 * switch the paint between erasing the children with DST_OUT and painting a colored gradient over
 * them.
 */
package qin.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

import syu.reflex.ReflexMethod

class FadeFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) }
    var mFadeLength = 1f
    var mFadeMode = 0
    var mStartColor = 0
    var mEndColor = 0xff000000.toInt()
    /**
     * setFadeColor replaces this shader. dispatchDraw sets the local matrix on whichever shader is
     * current, so a new shader is positioned on the next draw.
     */
    var mShader: LinearGradient
    
    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.FadeView, defStyleAttr, 0)
        for (i in 0 until array.indexCount) {
            val index = array.getIndex(i)
            when {
                R.styleable.FadeView_fadeLength == index -> {
                    // The value is clamped to 0..1 so the fade band stays within the view.
                    mFadeLength = array.getFloat(index, 1f).coerceAtMost(1f).coerceAtLeast(0f)
                }
                
                R.styleable.FadeView_fadeMode == index -> {
                    mFadeMode = array.getInt(index, 0)
                }
                R.styleable.FadeView_startColor == index -> {
                    mStartColor = array.getColor(index, 0)
                }
                R.styleable.FadeView_endColor == index -> {
                    mEndColor = array.getColor(index, 0xff000000.toInt())
                }
            }
        }
        mShader = LinearGradient(
            0f, 0f, 0f, 1f, mEndColor,
            mStartColor, Shader.TileMode.CLAMP
        )
        array.recycle()
    }
    
    
    override fun dispatchDraw(canvas: Canvas) {
        val matrix = Matrix()
        var topRect = Rect()
        when (mFadeMode) {
            0 -> {
                //下
                val height = height * mFadeLength
                matrix.setScale(1F, height)
                matrix.postRotate(180F)
                matrix.postTranslate(0f, this.height.toFloat())
                topRect = Rect(0, (this.height - height).toInt(), width, this.height)
            }
            1 -> {
                //右
                val height = width * mFadeLength
                matrix.setScale(1F, height)
                matrix.postRotate(90F)
                matrix.postTranslate(width.toFloat(), 0f)
                // The band hugs the right edge, and its width is the view width times the fade
                // length.
                topRect = Rect((width - height).toInt(), 0, width, this.height)
            }
            2 -> {
                //上
                val height = height * mFadeLength
                matrix.setScale(1F, height)
                matrix.postTranslate(0f, 0f)
                topRect = Rect(0, 0, width, height.toInt())
            }
            3 -> {
                //左
                val height = width * mFadeLength
                matrix.setScale(1F, height)
                matrix.postRotate(-90F)
                matrix.postTranslate(0f, 0f)
                topRect = Rect(0, 0, height.toInt(), this.height)
            }
        }
        mShader.setLocalMatrix(matrix)
        paint.shader = mShader
        // The layer covers only the fade band. If reflection returns no id, the children draw
        // normally without the fade.
        val layer: Int? = ReflexMethod("saveUnclippedLayer").target(canvas).setupClass(Canvas::class.java).paramClasses(
            Int::class.java,
            Int::class.java,
            Int::class.java,
            Int::class.java
        ).params(topRect.left, topRect.top, topRect.right, topRect.bottom).call() as Int?
        super.dispatchDraw(canvas)
        // Restoring through the paint applies whichever mode setFadeColor last chose: erasing with
        // DST_OUT or drawing the color over the children.
        if (layer!=null) {
            ReflexMethod("restoreUnclippedLayer").target(canvas).setupClass(Canvas::class.java).paramClasses(
                Int::class.java,
                Paint::class.java
            ).params(layer, paint).call<Any>()
        }
    }
    var mLastColor = 0
    /**
     * A call with the current color is ignored. Because mLastColor starts at 0, a first call with
     * 0 changes nothing.
     */
    fun setFadeColor(color: Int) {
        if (color != mLastColor) {
            mLastColor = color
            if (color != 0) {
                // The gradient runs from the color made opaque to the same color made fully
                // transparent; for example, 0x80FF0000 gives 0xFFFF0000 to 0x00FF0000. Clearing
                // the xfermode makes the paint draw this gradient over the children instead of
                // erasing them.
                mShader = LinearGradient(
                    0f, 0f, 0f, 1f, -0x1000000 or color,
                    0x00ffffff and color, Shader.TileMode.CLAMP
                )
                paint.shader = mShader
                paint.xfermode = null
            } else {
                // Color 0 restores a black-to-transparent gradient with DST_OUT erasing, whatever
                // colors were set in XML.
                mShader = LinearGradient(
                    0f, 0f, 0f, 1f, 0xff000000.toInt(),
                    0, Shader.TileMode.CLAMP
                )
                paint.shader = mShader
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            }
        }
    }
}
