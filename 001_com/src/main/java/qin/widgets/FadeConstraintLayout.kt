/*
 * Constraint layout that fades its children out toward one edge of its padded, scrolled content
 * area. Attributes choose the edge, the fade depth as a fraction of size, and the two gradient
 * colors. A unit-length vertical gradient is built once, and on every draw its local matrix
 * stretches, rotates and moves it onto the chosen edge. The children are drawn into an unclipped
 * layer that covers only the fade band. Restoring that layer with a DST_OUT paint erases them in
 * proportion to the gradient's alpha.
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

import androidx.constraintlayout.widget.ConstraintLayout

import syu.reflex.ReflexMethod

class FadeConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs,defStyleAttr){
    /**
     * DST_OUT keeps the destination only where the source is transparent, so the opaque parts of
     * the gradient remove the children beneath them.
     */
    private val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) }
    var mFadeLength = 1f
    var mFadeMode = 0
    var mStartColor = 0
    var mEndColor = 0xff000000.toInt()
    var mShader:LinearGradient
    
    init {
        val array=context.theme.obtainStyledAttributes(attrs, R.styleable.FadeView,defStyleAttr,0)
        for(i in 0 until array.indexCount){
            val index = array.getIndex(i)
            when{
                R.styleable.FadeView_fadeLength == index-> {
                    // The value is clamped to 0..1 so the band never exceeds the view's width or
                    // height.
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
        // The gradient runs from (0,0) in mEndColor to (0,1) in mStartColor. CLAMP holds the end
        // colors beyond that span.
        mShader = LinearGradient(
            0f, 0f, 0f, 1f, mEndColor,
            mStartColor, Shader.TileMode.CLAMP
        )
        array.recycle()
    }
    var mLastColor=0
    
    override fun dispatchDraw(canvas: Canvas) {
        val matrix = Matrix()
        var topRect = Rect()
        // x, y, right and bottom bound the padded content in scrolled canvas coordinates, which is
        // where the children draw.
        val x=scrollX + paddingLeft
        val y=scrollY + paddingTop
        val right = x+ right-left - paddingRight
        val bottom = y+ bottom-top - paddingBottom
        // Any mode outside 0..3 leaves the identity matrix and an empty rectangle for the layer.
        when (mFadeMode){
            0 -> {
                //下
                val height = height * mFadeLength
                matrix.setScale(1F, height)
                matrix.postRotate(180F)
                matrix.postTranslate(x.toFloat(), bottom.toFloat())
                topRect = Rect(x, (bottom - height).toInt(), right, bottom)
            }
            1 -> {
                //右
                val height = width * mFadeLength
                matrix.setScale(1F, height)
                // A 90° turn points the gradient left from the right edge. The -90° turn in mode 3
                // points it right from the left edge.
                matrix.postRotate(90F)
                matrix.postTranslate(right.toFloat(), y.toFloat())
                topRect = Rect((right - height).toInt(), y, right, bottom)
            }
            2 -> {
                //上
                val height = height * mFadeLength
                matrix.setScale(1F, height)
                matrix.postTranslate(x.toFloat(), y.toFloat())
                topRect = Rect(x, y, right, (y + height).toInt())
            }
            3 -> {
                //左
                val height = width * mFadeLength
                matrix.setScale(1F, height)
                matrix.postRotate(-90F)
                matrix.postTranslate(x.toFloat(), y.toFloat())
                topRect = Rect(x, y, (x + height).toInt(), bottom)
            }
        }
        mShader.setLocalMatrix(matrix)
        paint.shader = mShader
        // saveUnclippedLayer and restoreUnclippedLayer are reached through ReflexMethod. When no
        // layer id comes back, the children still draw but without the fade.
        val layer: Int? = ReflexMethod("saveUnclippedLayer").target(canvas).setupClass(Canvas::class.java)
                .paramClasses(Int::class.java,Int::class.java,Int::class.java,Int::class.java)
                .params(topRect.left,topRect.top,topRect.right,topRect.bottom).call() as Int?
        super.dispatchDraw(canvas)
        if (layer != null) {
            // Restoring the layer with the gradient paint composites it through DST_OUT, which
            // produces the fade.
            ReflexMethod("restoreUnclippedLayer").target(canvas).setupClass(Canvas::class.java)
                    .paramClasses(Int::class.java,Paint::class.java)
                    .params(layer,paint).call<Any>()
        }
    }
}
