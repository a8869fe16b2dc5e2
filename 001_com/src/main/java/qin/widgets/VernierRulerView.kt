/*
 * Draws a horizontal ruler of ticks from min to max with a vernier line whose x position,
 * tickPosition, marks the selected value, and animates that line after touches or updateTick
 * calls. Values turn into pixels through positionOfTick and back through tickAt. Both use
 * tickSpacing, the pixels per mark, where one mark is ten values (scale 0.1). onDraw recomputes
 * tickSpacing, so both mappings depend on an earlier draw. Touch and updateTick set a signed pixel
 * distance mDx and start updateVernier, which steps on the main-thread handler until the distance
 * is used up, then stores the snapped tick. When min is from 6400 to 7399, onDraw uses a
 * non-continuous layout that skips 125 marks above mark 740.
 */
package qin.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.doOnNextLayout
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

class VernierRulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Receives the snapped tick when an animation ends while touching is set.
     */
    interface OnTickChangedListener {
        fun onTickChanged(tick: Int)
    }

    companion object {
        /**
         * All values here are in tick units, and scale turns them into marks, so 6400..10800
         * becomes marks 640..1080.
         */
        private const val DEFAULT_MAX_VALUE = 10800
        private const val DEFAULT_MIN_VALUE = 6400
        private const val DEFAULT_STEP_VALUE = 10
        private const val MAX_TICK_HEIGHT = 30f
        private const val DEFAULT_TICK_TEXT_SIZE = 18f
        /**
         * Times scale these give marks 740 and 875, the edges of the band that onDraw and
         * positionOfTick treat specially in the non-continuous layout.
         */
        private const val FIRST_TICK_THRESHOLD = 7400
        private const val SECOND_TICK_THRESHOLD = 8750
        private const val THIRD_TICK_THRESHOLD = 16150
    }

    var onTickChangedListener: OnTickChangedListener? = null

    /**
     * pressed is true while a finger is down, and touching arms the listener for the current
     * animation.
     */
    private var pressed = false
    private var touching = false
    /**
     * moveSpeed is the pixel step for the next frame, and mDx is the signed pixel distance still
     * to travel.
     */
    var moveSpeed = 0f
    var mDx = 0f

    var max = DEFAULT_MAX_VALUE

    var min = DEFAULT_MIN_VALUE
    var step = DEFAULT_STEP_VALUE
    private var mTick = DEFAULT_MIN_VALUE
        set(value) {
            if (field != value) {
                field = value
                tickPosition = positionOfTick(value)
            }
        }
    /**
     * One mark covers 10 ticks.
     */
    private val scale = 0.1f

    var rulerPadding = 24f
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    /**
     * The setters below only redraw. The paints take colors and widths in init alone, so later
     * changes to rulerColor, tickWidth, tickColor, tickTextSize, vernierColor or vernierWidth
     * don't reach the paints.
     */
    var rulerColor = Color.parseColor("#d1d1d1") // 尺子颜色
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    var tickColor = Color.parseColor("#d1d1d1") // 如1.28中，刻度的颜色
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    var tickWidth = 1f // 刻度的笔触
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    var tickHeight = MAX_TICK_HEIGHT // 最大刻度的高度
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    var tickTextSize = DEFAULT_TICK_TEXT_SIZE
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }
    /**
     * useDecimal and isContinuously are both reassigned from min in every onDraw.
     */
    private var useDecimal = true

    var isContinuously = true

    /**
     * Holds 4 until the first onDraw.
     */
    private var tickSpacing = 4f

    var tickTextMarginTop = 4
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }
    var tickTextSpace = 2
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    private val rulerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val vernierPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var vernierColor = Color.RED
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    var tickPosition = rulerPadding
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    var vernierWidth = 3f
        set(value) {
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    /**
     * Created on first use and bound to the main looper, so every step of updateVernier runs on
     * the UI thread.
     */
    val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    val resetTouch = Runnable {
        if (pressed) {
            pressed = false
        }
    }

    /**
     * Each frame moves tickPosition by moveSpeed toward the target, clamped, and sets the next
     * speed to sqrt(|mDx|), so the motion slows as it arrives. Example: mDx 100 gives speed 10,
     * then mDx 90 gives speed 9.49, then mDx 80.5. It stops once |mDx| <= sqrt(|mDx|), which means
     * |mDx| <= 1.
     */
    private val updateVernier = object : Runnable {
        override fun run() {
            if (abs(mDx) <= moveSpeed) {
                // Snaps the final position to a tick. The mTick setter then moves tickPosition
                // exactly onto that tick.
                mTick = tickAt(tickPosition + mDx)
                mDx = 0f
                moveSpeed = 0f
                if (touching) {
                    onTickChangedListener?.onTickChanged(mTick)
                    // While the finger is still down, touching stays true so the next animation
                    // reports again.
                    touching = pressed
                }
            } else {
                if (mDx > 0) {
                    mDx -= moveSpeed
                    tickPosition = validPosition(tickPosition + moveSpeed)
                } else {
                    mDx += moveSpeed
                    tickPosition = validPosition(tickPosition - moveSpeed)
                }
                moveSpeed = sqrt(abs(mDx)).toFloat()
                // A zero delay still queues the step behind pending messages, so a frame can draw
                // between steps.
                mHandler.postDelayed(this, 0)
            }
        }
    }

    /**
     * Stops the parent from taking over the gesture, so horizontal drags stay on the ruler.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    init {
        val typedArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.VernierRulerView, defStyleAttr, 0)
        max = typedArray.getInt(R.styleable.VernierRulerView_max, max)
        min = typedArray.getInt(R.styleable.VernierRulerView_min, min)
        step = typedArray.getInt(R.styleable.VernierRulerView_step, step)

        rulerPadding = typedArray.getFloat(R.styleable.VernierRulerView_rulerPadding, rulerPadding)

        rulerColor = typedArray.getColor(R.styleable.VernierRulerView_rulerColor, rulerColor)

        tickWidth = typedArray.getFloat(R.styleable.VernierRulerView_tickWidth, tickWidth)
        rulerPaint.color = rulerColor
        rulerPaint.strokeWidth = tickWidth

        tickHeight = typedArray.getFloat(R.styleable.VernierRulerView_maxTickHeight, tickHeight)

        // When the attribute is missing, the default is red, not the field's initial gray.
        tickColor =
            typedArray.getColor(R.styleable.VernierRulerView_tickTextColor, Color.RED)
        tickTextSize = typedArray.getFloat(R.styleable.VernierRulerView_tickTextSize, tickTextSize)
        tickTextMarginTop =
            typedArray.getInt(R.styleable.VernierRulerView_tickText_marginTop, tickTextMarginTop)
        tickTextSpace =
            typedArray.getInt(R.styleable.VernierRulerView_tickText_space, tickTextSpace)
        textPaint.textSize = tickTextSize
        textPaint.color = tickColor

        vernierColor = typedArray.getColor(R.styleable.VernierRulerView_vernierColor, vernierColor)
        vernierWidth = typedArray.getFloat(R.styleable.VernierRulerView_vernierWidth, vernierWidth)
        vernierPaint.color = vernierColor
        vernierPaint.strokeWidth = vernierWidth

        typedArray.recycle()
    }

    /**
     * Changes only the range. The redraw recomputes tickSpacing, but tickPosition keeps its pixel
     * value.
     */
    fun setup(min: Int, max: Int, step: Int) {
        this.max = max
        this.min = min
        this.step = step
        invalidate()
    }

    /**
     * Inverse of positionOfTick. Pixels become ticks by dividing by tickSpacing and by scale, the
     * 1250-tick skip is added back, and the result rounds to the nearest multiple of the snap size
     * counted from min. Example: min 6400, padding 24, spacing 2, position 125 gives 505, which is
     * 6905, then 6910 after snapping to step 10.
     */
    private fun tickAt(position: Float): Int {
        val tickOffset =
            ((position - rulerPadding) / tickSpacing / scale).roundToInt()
        var tickAt = tickOffset + min
        if (!isContinuously && tickAt > FIRST_TICK_THRESHOLD) {
            tickAt += 1250
        }

        // Snap size is step, or 3 in the non-continuous layout when the value is at most 740.
        val ticks =
            if (isContinuously || tickAt > FIRST_TICK_THRESHOLD / 10) step else 3
        // Adding half the snap size before dropping the remainder rounds half up, not down.
        tickAt = tickAt + ticks / 2
        return tickAt - (tickAt - min) % ticks
    }

    /**
     * Continuous example: min 6400, spacing 2, padding 24, tick 6900 gives 24 + 500 * 0.1 * 2 =
     * 124. In the non-continuous layout, ticks 7401..8749 are placed at 7400. Ticks above 7400
     * move back 1250, so 8750 lands 100 ticks, or 10 marks, after 7400.
     */
    private fun positionOfTick(tick: Int): Float {
        var tick = tick
        if (!isContinuously && tick in (FIRST_TICK_THRESHOLD + 1) until SECOND_TICK_THRESHOLD) {
            tick = if (tick < THIRD_TICK_THRESHOLD) {
                FIRST_TICK_THRESHOLD
            } else {
                SECOND_TICK_THRESHOLD
            }
        }
        val tickMinOffset = if (!isContinuously && tick > FIRST_TICK_THRESHOLD) {
            tick - min - 1250
        } else {
            tick - min
        }
        return rulerPadding + tickMinOffset * scale * tickSpacing
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A zero width or an empty range would make tickSpacing meaningless.
        if (width <= 0 || max <= min) {
            return
        }
        canvas.save()
        // Every draw resets tickHeight to 30, which replaces any value set through the property or
        // the maxTickHeight attribute.
        tickHeight = MAX_TICK_HEIGHT // 默认值
        useDecimal = min in DEFAULT_MIN_VALUE..DEFAULT_MAX_VALUE
        // Example: min 6400 gives a decimal, non-continuous ruler. Min 8000, or min outside
        // 6400..10800, gives a continuous one.
        isContinuously = min >= FIRST_TICK_THRESHOLD || !useDecimal
        val minMark = (min * scale).roundToInt()
        val maxMark = (max * scale).roundToInt()
        val tickHorSpace = rulerPadding
        // The last digit of min is added back to every label.
        val minDiv10 = min % 10
        // Divides the width inside the padding by the number of mark gaps, leaving out the 125
        // skipped marks when non-continuous. Example: width 1000, padding 24, marks 640..1080 give
        // 952 / 315, about 3.02 px.
        tickSpacing = (width - 2 * rulerPadding) / (if (isContinuously) {
            maxMark - minMark
        } else {
            maxMark - minMark - 125
        })
        val tickLocalHeight = height / 2f
        var x = minMark
        if (x <= maxMark) {
            // Walks marks minMark..maxMark inclusive. The canvas shifts by tickSpacing after each
            // mark, so tickHorSpace stays rulerPadding in local coordinates.
            while (true) {
                // Labels go on every hit-th major line, with one more gap in the non-continuous
                // layout.
                var hit = tickTextSpace
                val drawsRuler = isContinuously
                var realX = x
                if (!drawsRuler) {
                    hit += 1
                    // Marks above 740 are drawn as the mark 125 higher, and drawing stops past
                    // mark 1080.
                    realX =
                        if (x > FIRST_TICK_THRESHOLD / 10) x + 125 else x
                    if (realX > 1080) {
                        break
                    }
                }

                // realX 866..874, which comes from x 741..749, is drawn as single points.
                if (!drawsRuler && realX > 740 && realX < 875) {
                    canvas.drawPoint(tickHorSpace, tickLocalHeight, rulerPaint)
                } else if (!drawsRuler && realX >= 875 && (realX - 875) % 10 == 0) {
                    canvas.drawLine(
                        tickHorSpace,
                        tickLocalHeight - tickHeight / 2,
                        tickHorSpace,
                        tickLocalHeight + tickHeight / 2,
                        rulerPaint
                    )
                    // A label is realX / 10 in decimal mode or realX * 10 otherwise, plus min's
                    // last digit, capped at max. Example: realX 880 with min 6400 gives "88.00".
                    var figure = realX / (if (useDecimal) 10f else 0.1f) + minDiv10
                    if (figure > max) {
                        figure = max.toFloat()
                    }
                    val ruler: String =
                        if (useDecimal) String.format(Locale.US, "%.02f", figure) else figure.roundToInt()
                            .toString()
                    val bounds = Rect()
                    val width = textPaint.measureText(ruler)
                    textPaint.getTextBounds(ruler, 0, ruler.length, bounds)
                    // The label is drawn only when the count of tens from minMark is a multiple of
                    // hit.
                    if ((realX - minMark) / 10 % hit == 0) {
                        canvas.drawText(
                            ruler,
                            tickHorSpace - width / 2,
                            tickLocalHeight + tickHeight / 2 + tickTextMarginTop + bounds.height(),
                            textPaint
                        )
                    }
                } else if (drawsRuler || realX < 875 || (realX - 875) % 5 != 0) {
                    when {
                        (realX - minMark) % 10 == 0 -> {
                            canvas.drawLine(
                                tickHorSpace,
                                tickLocalHeight - tickHeight / 2,
                                tickHorSpace,
                                tickLocalHeight + tickHeight / 2,
                                rulerPaint
                            )
                            var figure = realX / (if (useDecimal) 10f else 0.1f) + minDiv10
                            if (figure > max) {
                                figure = max.toFloat()
                            }
                            val ruler: String =
                                if (useDecimal) String.format(
                                    Locale.US,
                                    "%.02f",
                                    figure
                                ) else figure.roundToInt().toString()
                            val bounds = Rect()
                            val width = textPaint.measureText(ruler)
                            textPaint.getTextBounds(ruler, 0, ruler.length, bounds)
                            if (!useDecimal || (realX - minMark) / 10 % hit == 0) {
                                canvas.drawText(
                                    ruler,
                                    tickHorSpace - width / 2,
                                    tickLocalHeight + tickHeight / 2 + tickTextMarginTop + bounds.height(),
                                    textPaint
                                )
                            }
                        }
                        (realX - minMark) % 5 != 0 -> {
                            canvas.drawLine(
                                tickHorSpace,
                                tickLocalHeight - tickHeight / 8,
                                tickHorSpace,
                                tickLocalHeight + tickHeight / 8,
                                rulerPaint
                            )
                        }
                        else -> {
                            canvas.drawLine(
                                tickHorSpace,
                                tickLocalHeight - tickHeight / 4,
                                tickHorSpace,
                                tickLocalHeight + tickHeight / 4,
                                rulerPaint
                            )
                        }
                    }
                } else {
                    canvas.drawLine(
                        tickHorSpace,
                        tickLocalHeight - tickHeight / 4,
                        tickHorSpace,
                        tickLocalHeight + tickHeight / 4,
                        rulerPaint
                    )
                }
                canvas.translate(tickSpacing, 0f)
                if (x != maxMark) {
                    x++
                } else break
            }
        }

        // The vernier is drawn after the restore, in untranslated view coordinates at
        // tickPosition.
        canvas.restore()


        // 指针（即红线部分）
        val mVernierX = tickPosition
        val vernierTopY = tickLocalHeight - tickHeight / 2
        val vernierBottomY = tickLocalHeight + tickHeight / 2
        canvas.drawLine(mVernierX, vernierTopY, mVernierX, vernierBottomY, vernierPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events are still consumed, so a later gesture isn't handed to other views.
        if (width <= 0 || max <= min) {
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                pressed = true
                touching = true
                // The target is the finger's x, clamped inside the padding.
                mDx = validPosition(event.x) - tickPosition
                moveSpeed = sqrt(abs(mDx).toDouble()).toFloat()
                // Cancels any queued step so only one animation runs, then runs the first step at
                // once.
                mHandler.removeCallbacks(updateVernier)
                updateVernier.run()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Repeats the snapping of tickAt on the unclamped release x. The snapped tick is
                // then turned back into a clamped pixel target, so the vernier settles exactly on
                // a tick.
                val tickOffset =
                    ((event.x - rulerPadding) / tickSpacing / scale
                            ).roundToInt()
                var tickAt = tickOffset + min
                if (!isContinuously && tickAt > FIRST_TICK_THRESHOLD) {
                    tickAt += 1250
                }
                val ticks =
                    if (isContinuously || tickAt > FIRST_TICK_THRESHOLD / 10) step else 3
                tickAt = tickAt + ticks / 2
                tickAt -= (tickAt - min) % ticks
                mDx = validPosition(positionOfTick(tickAt)) - tickPosition
                moveSpeed = sqrt(abs(mDx).toDouble()).toFloat()
                mHandler.removeCallbacks(updateVernier)
                updateVernier.run()
                // Cleared after the final run, so the end of a later animation sets touching to
                // false.
                pressed = false
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    /**
     * 更新刻度
     */
    fun updateTick(tick: Int) {
        // Before the view has a width, the update waits for the next layout.
        if (width == 0) {
            doOnNextLayout { updateTick(tick) }
            return
        }
        // touching is not set here, so a move started only from this call doesn't arm the
        // listener.
        if (max > min && min >= 1 && step > 0) {
            mDx = validPosition(positionOfTick(tick)) - tickPosition
            moveSpeed = sqrt(abs(mDx).toDouble()).toFloat()
            mHandler.removeCallbacks(updateVernier)
            updateVernier.run()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var mWidth = widthMeasureSpec
        var mHeight = widthMeasureSpec
        // Falls back to the size already measured by super when it is positive.
        val measuredWidth = measuredWidth
        if (measuredWidth > 0) {
            mWidth = measuredWidth
        }
        val measuredHeight = measuredHeight
        if (measuredHeight > 0) {
            mHeight = measuredHeight
        }
        // When both modes are EXACTLY, the size measured by super is kept.
        val specified = !(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)
        if (widthMode != MeasureSpec.EXACTLY) {
            // The wrap width uses the current tickSpacing times the full value range, not the mark
            // range that onDraw uses, within the parent's limit.
            mWidth = resolveSize((tickSpacing * (max - min) + paddingLeft + paddingRight).roundToInt(), widthMeasureSpec)
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // Wrap height is the major tick height plus the text size plus vertical padding.
            mHeight = resolveSize((tickHeight + tickTextSize + paddingTop + paddingBottom).roundToInt(), heightMeasureSpec)
        }
        if (specified) {
            setMeasuredDimension(mWidth, mHeight)
        }
    }

    /**
     * Clamps x to [rulerPadding, width - rulerPadding]. Example: width 1000 and padding 24 clamp 5
     * to 24 and 990 to 976.
     */
    fun validPosition(position: Float): Float = when {
        position <= rulerPadding -> rulerPadding
        position >= width - rulerPadding -> width - rulerPadding
        else -> position
    }
}
