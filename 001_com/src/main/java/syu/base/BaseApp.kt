/*
 * Application that is its own ViewModelStoreOwner, so ViewModels fetched through any of its
 * providers share one store and live as long as the application object. Each helper looks up a
 * class in that store.
 */
package syu.base

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class BaseApp : Application(), ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()
    private val mFactory by lazy { ViewModelProvider.AndroidViewModelFactory.getInstance(this) }
    fun androidViewModelFactory(): ViewModelProvider.Factory = mFactory
    val viewModelProvider by lazy { ViewModelProvider(this, mFactory) }

    /**
     * Builds a new provider on each call, but it wraps the same store, so a class already stored
     * comes back as the same instance. A null factory throws at !!.
     */
    fun getViewModelProvider(factory: ViewModelProvider.Factory? = mFactory) =
        ViewModelProvider(this, factory!!)

    inline fun <reified VM : ViewModel> viewModel() = getViewModelProvider()[VM::class.java]

    inline fun <reified VM : ViewModel> viewModel(factory: ViewModelProvider.Factory? = null) = getViewModelProvider(factory)[VM::class.java]

    fun <VM : ViewModel> getViewModel(cls: Class<VM>): VM = viewModelProvider[cls]

    inline fun <reified VM : ViewModel> viewModels(): VM {
        return viewModelProvider[VM::class.java]
    }
}
