/*
 * Constructs a new NegativeMusic instance on every call, with no caching here.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.style.negative.NegativeMusic

internal object NegativeScreenNegativeMusicClosure2 : () -> NegativeMusic {
    override fun invoke(): NegativeMusic {
        return NegativeMusic()
    }
}
