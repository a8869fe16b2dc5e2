/*
 * Constructs a new NegativeBtMusic instance on every call, with no caching in this supplier.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.style.negative.NegativeBtMusic

internal object NegativeScreenNegativeBtMusicClosure2 : () -> NegativeBtMusic {
    override fun invoke(): NegativeBtMusic {
        return NegativeBtMusic()
    }
}
