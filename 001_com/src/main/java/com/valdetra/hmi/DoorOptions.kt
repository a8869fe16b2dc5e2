/*
 * String commands for opening or closing each of the four doors, the engine hood and the trunk.
 * Each open constant pairs with a close constant for the same part.
 */
package com.valdetra.hmi

object DoorOptions {


    const val FRONT_LEFT_OPEN = "open_fl"

    const val FRONT_LEFT_CLOSE = "close_fl"

    const val FRONT_RIGHT_OPEN = "open_fr"

    const val FRONT_RIGHT_CLOSE = "close_fr"

    const val REAR_LEFT_OPEN = "open_rl"

    const val REAR_LEFT_CLOSE = "close_rl"

    const val REAR_RIGHT_OPEN = "open_rr"

    const val REAR_RIGHT_CLOSE = "close_rr"

    const val ENGINE_HOOD_OPEN = "open_engine_hood"
    const val ENGINE_HOOD_CLOSE = "close_engine_hood"

    const val TRUNK_OPEN = "open_trunk"
    const val TRUNK_CLOSE = "close_trunk"
}
