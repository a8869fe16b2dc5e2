/*
 * Constructs a new NegativeRadio instance on every call, with no caching here.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.style.negative.NegativeRadio

internal object NegativeScreenNegativeRadioClosure2 : () -> NegativeRadio {
    override fun invoke(): NegativeRadio {
        return NegativeRadio()
    }
}
