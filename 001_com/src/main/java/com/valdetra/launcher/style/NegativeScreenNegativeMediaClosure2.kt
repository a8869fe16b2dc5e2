/*
 * Constructs a new NegativeMedia instance on every call, with no caching here.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.style.negative.NegativeMedia

internal object NegativeScreenNegativeMediaClosure2 : () -> NegativeMedia {
    override fun invoke(): NegativeMedia {
        return NegativeMedia()
    }
}
