/*
 * Frame layout that draws its children tilted in 3D. XML attributes set the rotation angles, the
 * axis position as fractions of the layout's size, and the rotation order. On each dispatchDraw it
 * builds a perspective matrix with Camera, weakens the perspective by screen density, shifts the
 * matrix so the turn happens about a pivot, and concatenates it onto the canvas before the
 * children draw. Camera and Matrix are created lazily and reused on every frame.
 */
package qin.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.FrameLayout

class ChangingLayout : FrameLayout {
    private val cameraLazy=lazy{Camera()}
    private val camera: Camera get() =cameraLazy.value
    private val matrixLazy=lazy{Matrix()}
    private val mMatrix: Matrix get() =matrixLazy.value
    private val values = FloatArray(9)
    /**
     * Float.MIN_VALUE marks a pivot that has not been set yet. The first dispatchDraw fills it
     * from the axis fractions and keeps that value on later frames.
     */
    private var pivotX = Float.MIN_VALUE
    private var pivotY = Float.MIN_VALUE
    private var rotationX = 0f        //X方向旋转多少
    private var rotationY = 0f        //Y方向旋转多少
    private var axisXFraction = 0f       //X方向旋转轴所在的（自身的百分比）
    private var axisYFraction = 0f        //Y方向旋转轴所在的（自身的百分比）
    /**
     * A value of 1 applies the Y rotation before X, and any other value applies X first.
     */
    private var priority = 0       //XY哪方向的旋转有优先级
    
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        
        val ta: TypedArray? = context.obtainStyledAttributes(attrs, R.styleable.ChangingLayout)
        if (ta != null) {
            rotationX = ta.getFloat(R.styleable.ChangingLayout_changing_rotationX, 0f)
            rotationY = ta.getFloat(R.styleable.ChangingLayout_changing_rotationY, 0f)
            axisXFraction = ta.getFloat(R.styleable.ChangingLayout_changing_axisX_selfOf, 0f)
            axisYFraction = ta.getFloat(R.styleable.ChangingLayout_changing_axisY_selfOf, 0f)
            priority = ta.getInt(R.styleable.ChangingLayout_changing_priority, 0)
            ta.recycle()
        }

    }
    
    /**
     * This constructor reads no ChangingLayout attributes, so the rotations and axis fractions
     * keep their zero defaults.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )
    
    override fun dispatchDraw(canvas: Canvas) {
        val density = resources.displayMetrics.density
        // Resetting the matrix and pairing camera.save with camera.restore keeps rotations from
        // building up across frames.
        mMatrix.reset()           //每次都需要重置
        camera.save()
        val ssx = getRotationX()
        if (priority == 1) {
            camera.rotateY(rotationY)
            camera.rotateX(rotationX)
        } else {
            camera.rotateX(rotationX)
            camera.rotateY(rotationY)
        }
        
        camera.getMatrix(mMatrix)                               // 把当前Camera的属性映射到matrix中
        mMatrix.getValues(values)
        // Entries 6 and 7 are the perspective terms. Dividing them by density weakens the tilt on
        // dense screens; for example, 0.003 becomes 0.001 at density 3.
        values[6] = values[6] / density                     //调整透视距离
        values[7] = values[7] / density                     //调整透视距离
        // This writes the adjusted values back to mMatrix, so what is concatenated below uses
        // the density-adjusted perspective.
        mMatrix.setValues(values) 
        camera.restore()
        if (pivotX == Float.MIN_VALUE) {                    // 没有给定，自动计算
            // An axisXFraction of 0.5 on a 400 px wide layout puts the pivot at 200.
            pivotX = axisXFraction * width
        }
        if (pivotY == Float.MIN_VALUE) {                    // 没有给定，自动计算
            pivotY = axisYFraction * height
        }
        
        // The matrix first moves the pivot to the origin, then rotates, then moves it back, so the
        // tilt turns about the pivot rather than the top-left corner.
        mMatrix.preTranslate(-pivotX, -pivotY)              //以X，Y轴中心为圆心
        mMatrix.postTranslate(pivotX, pivotY)
        
        // Concatenating before super.dispatchDraw makes every child draw through the tilted
        // matrix.
        canvas?.concat(mMatrix)           // 将matrix中的属性都给canvas
        super.dispatchDraw(canvas)
    }
    
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
    }
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
    
}
