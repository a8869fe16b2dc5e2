/*
 * Binds a ModuleObserver, subscribed to one module id and its message codes, to a replaceable
 * ViewModel that handlers update.
 */
package com.valdetra.manger.module

import androidx.lifecycle.ViewModel
import com.valdetra.remote.MessageObserver
import com.valdetra.remote.ModuleManager

abstract class BaseModuleObserver<VM: ViewModel>(
    manager: ModuleManager,
    model: VM,
    moduleId: Int,
    vararg codes: Int
) : MessageObserver.ModuleObserver(manager, moduleId, *codes) {

    var model: VM = model
}
