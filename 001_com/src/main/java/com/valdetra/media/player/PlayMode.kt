/*
 * Enumerates four playback modes with stable integer values, maps stored integers back to modes,
 * and cycles through them.
 */
package com.valdetra.media.player

enum class PlayMode(val value:Int) {
    LOOP(0),
    LIST(1),
    SINGLE(2),
    SHUFFLE(3); //随机遍历

    companion object{
        /**
         * Any value outside 1 to 3, such as -1 or 7, maps to LOOP.
         */
        fun modeOfValue(value:Int):PlayMode{
            return when(value){
                LIST.value-> LIST
                SINGLE.value-> SINGLE
                SHUFFLE.value-> SHUFFLE
                else-> LOOP
            }
        }

        /**
         * The cycle runs LIST, LOOP, SINGLE, SHUFFLE and back to LIST, so four calls return the
         * starting mode.
         */
        fun nextMode(mode:PlayMode):PlayMode{
            return when(mode){
                LIST->    LOOP
                LOOP->    SINGLE
                SINGLE-> SHUFFLE
                SHUFFLE-> LIST
            }
        }

    }
}
