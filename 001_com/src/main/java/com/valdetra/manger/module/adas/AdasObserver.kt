/*
 * Turns messages for module 20 with codes 0, 2, 4 and 5 into AdasModel updates. Code 0 unpacks a
 * result and its targets from a strided float array, code 2 builds a lane line from ints and curve
 * floats, and codes 4 and 5 pass int arrays through. Every message first ensures the default lane
 * lines exist. All updates go through postValue, so this handler need not run on the main thread.
 */
package com.valdetra.manger.module.adas

import com.valdetra.manger.module.BaseModuleObserver
import com.valdetra.remote.Message
import com.valdetra.remote.ModuleManager
import com.valdetra.utils.Utils

class AdasObserver(
    manager: ModuleManager,
    model: AdasModel
) : BaseModuleObserver<AdasModel>(
    manager,
    model,
    20,
    0,
    2,
    4,
    5
) {

    /**
     * One LaneLine instance is reused and mutated for every lane message; each lane LiveData is
     * posted a copy of it, as postValue delivers later on the main thread.
     */
    private var currentLine: LaneLine? = null

    override fun onReceiver(msg: Message) {
        // Runs before every code, so lane observers get defaults even when the first message is
        // not a lane message.
        model.checkLaneInit()
        when (msg.code) {
            0 -> {
                // Requires at least indices 0..6 of the ints.
                if (!Utils.checkIndex(msg.ints, 6)) return
                val ints = msg.ints
                val floats = msg.flts
                // Ints 0 and 3 to 6 go into the Result, while ints 1 and 2 describe the float
                // layout as stride and target count.
                val result = Result(ints[0], ints[3], ints[4], ints[5], ints[6])
                // Targets are parsed only when the stride is at least 5, which covers type, id,
                // both offsets and yaw, and the count is positive. Otherwise the result is posted
                // with no targets.
                if (floats != null && floats.isNotEmpty() && ints[1] >= 5 && ints[2] > 0) {
                    // Example: stride 9, count 4 and 30 floats give min(4, 30 / 9 = 3) = 3 targets
                    // at bases 0, 9 and 18. These reads reach float 26 and include draw boxes but
                    // no size or velocity.
                    val stride: Int = ints[1]
                    // Only targets that are fully contained in the float array are read
                    val targetCount: Int = minOf(ints[2], floats.size / stride)
                    // Longer strides carry additional per-target fields
                    val hasDrawBox: Boolean = stride >= 9
                    val hasSize: Boolean = stride >= 12
                    val hasVelocity: Boolean = stride >= 13
                    var index = 0
                    while (index < targetCount) {
                        // Each target starts at index * stride, and any field beyond what the
                        // stride allows is left at 0.
                        val base: Int = (index * stride)
                        val type: Int = floats[base].toInt()
                        val id: Int = floats[base + 1].toInt()
                        val offsetX: Float = floats[base + 2]
                        val offsetY: Float = floats[base + 3]
                        val yaw: Float = floats[base + 4]
                        val drawX: Float = if (hasDrawBox) floats[base + 5] else 0f
                        val drawY: Float = if (hasDrawBox) floats[base + 6] else 0f
                        val drawW: Float = if (hasDrawBox) floats[base + 7] else 0f
                        val drawH: Float = if (hasDrawBox) floats[base + 8] else 0f
                        val height: Float = if (hasSize) floats[base + 9] else 0f
                        val width: Float = if (hasSize) floats[base + 10] else 0f
                        val length: Float = if (hasSize) floats[base + 11] else 0f
                        val velocity: Float = if (hasVelocity) floats[base + 12] else 0f
                        // The constructor takes width before height, not in array order.
                        result.addTarget(Target(id, type, offsetX, offsetY, yaw, width, height,
                            length, velocity, drawX, drawY, drawW, drawH))
                        index++
                    }
                }
                // Only positions 0 and 1 are published, to mFResult and mRResult. Any other
                // position silently drops the parsed result.
                when (result.position) {
                    0 -> {
                        model.mFResult.postValue(result)
                    }
                    1 -> {
                        model.mRResult.postValue(result)
                    }
                }
            }
            2 -> {
                if (!Utils.checkIndex(msg.ints, 3)) return
                val ints: IntArray = msg.ints
                val flt: FloatArray? = msg.flts
                val protocol: Int = ints[0]
                val position: Int = ints[1]
                val line: Int = ints[2]
                val color: Int = ints[3]
                // Colour codes 1 to 4 map to the model's ARGB values, and any other code falls
                // back to defColor (0), which fixColor turns into "#00000000".
                val lineColor: Int = when (color) {
                    1 -> { model.white }
                    2 -> { model.yellow }
                    3 -> { model.blue }
                    4 -> { model.orange }
                    else -> { model.defColor }
                }

                // The first lane message allocates the shared line, and later ones overwrite it in
                // place through setup, which also restamps its time.
                val current = currentLine
                if (current == null) {
                    // Floats 4 and 5 become startY and endY, and floats 0 to 3 become c0 to c3, so
                    // the array order differs from the parameter order.
                    currentLine = if (Utils.checkIndex(flt, 5)) {
                        LaneLine(
                            protocol, position, line,
                            LaneLine.fixColor(lineColor),
                            flt!![4], flt[5], flt[0], flt[1], flt[2], flt[3]
                        )
                    } else {
                        LaneLine(protocol, position, line, LaneLine.fixColor(lineColor))
                    }
                } else {
                    if (Utils.checkIndex(flt, 5)) {
                        current.setup(
                            protocol, position, line,
                            LaneLine.fixColor(lineColor),
                            flt!![4], flt[5], flt[0], flt[1], flt[2], flt[3]
                        )
                    } else {
                        // Without enough floats, the Y range and all coefficients reset to 0
                        // instead of keeping the previous message's values.
                        current.setup(protocol, position, line, LaneLine.fixColor(lineColor))
                    }
                }

                // The elvis only satisfies the nullable var type, because currentLine was assigned
                // just above.
                val laneLine = currentLine ?: return
                // The target LiveData is chosen by the position read from ints[1]. Positions
                // outside 0 to 3 return without posting, although the shared line has already been
                // overwritten.
                when (laneLine.position) {
                    LaneLine.Index.LEFT_SEC -> model.mLSecLine
                    LaneLine.Index.LEFT -> model.mLLine
                    LaneLine.Index.RIGHT -> model.mRLine
                    LaneLine.Index.RIGHT_SEC -> model.mRSecLine
                    else -> return
                }.postValue(LaneLine(laneLine))
            }
            4 -> {
                // Forwards msg.ints unchanged, whereas code 5 substitutes an empty array for a
                // null one.
                model.visualParams.postValue(msg.ints)
            }
            5 -> {
                model.trafficSigns.postValue(msg.ints ?: intArrayOf())
            }
        }
    }
}
