/*
 * Installed as an inflater's Factory2, it tries each earlier factory and then its own
 * class-loading fallback, and registers the resulting view for skinning.
 */
package qin.skin.factory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import qin.skin.item.SkinItemManager

/**
 * Wraps the factories an inflater had before SkinCore.register: they create the view first, the
 * inflater's own createView does it otherwise, and every view is then handed to SkinItemManager.
 */
class SkinInflaterFactory(
    private val privateFactory: LayoutInflater.Factory2?,
    private val factory: LayoutInflater.Factory?,
    private val factory2: LayoutInflater.Factory2?
) : LayoutInflater.Factory2 {

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        // The first non-null result wins, in the order factory2, factory, privateFactory, then
        // createView.
        val view = factory2?.onCreateView(parent, name, context, attrs)
            ?: factory?.onCreateView(name, context, attrs)
            ?: privateFactory?.onCreateView(parent, name, context, attrs)
            ?: createView(name, context, attrs)
        // A view that nothing could create stays null and gets no skin item.
        view?.also { SkinItemManager.getInstance().createSkinItem(context, it, attrs) }
        return view
    }

    /**
     * The parentless form reuses the full path with a null parent.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
        onCreateView(null, name, context, attrs)

    private fun createView(name: String, context: Context, attrs: AttributeSet): View? {
        val inflater = LayoutInflater.from(context)
        // A name without a package is a framework view, as LayoutInflater resolves it.
        if (name.contains('.')) return runCatching { inflater.createView(name, null, attrs) }.getOrNull()
        for (prefix in prefixes) {
            // Prefixes are tried in order, e.g. SurfaceView fails as android.widget.SurfaceView
            // and loads as android.view.SurfaceView.
            runCatching { inflater.createView(name, prefix, attrs) }.getOrNull()?.also { return it }
        }
        return null
    }

    companion object {
        private val prefixes = arrayOf("android.widget.", "android.view.", "android.webkit.")
    }
}
