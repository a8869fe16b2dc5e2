/*
 * Constructs a new NegativeOnline instance on every call, with no caching in this supplier.
 */
package com.valdetra.launcher.style

import com.valdetra.launcher.style.negative.NegativeOnline

internal object NegativeScreenNegativeOnlineClosure2 : () -> NegativeOnline {
    override fun invoke(): NegativeOnline {
        return NegativeOnline()
    }
}
