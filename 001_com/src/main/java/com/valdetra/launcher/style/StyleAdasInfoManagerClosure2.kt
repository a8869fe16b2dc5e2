package com.valdetra.launcher.style

import com.valdetra.hmi.InfoManager

internal object StyleAdasInfoManagerClosure2 : () -> InfoManager {
    override fun invoke(): InfoManager {
        // Returns the manager from InfoManager.manager instead of constructing one.
        return InfoManager.manager
    }
}
