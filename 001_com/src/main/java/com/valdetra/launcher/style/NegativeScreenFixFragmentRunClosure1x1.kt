/*
 * A suspend block that calls fixFragment on the NegativeScreen it was built with and ignores the
 * coroutine scope it receives.
 */
package com.valdetra.launcher.style

import kotlinx.coroutines.CoroutineScope

internal class NegativeScreenFixFragmentRunClosure1x1(
    private val fragment: NegativeScreen
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.fixFragment()
    }
}
