/*
 * Binds one Func to a list row: it shows the app title looked up by package, the skinned icon and
 * an optional message, and launches the Func on click. For the icon, the holder registers the Func
 * with the global SkinCore and keeps it in the view's tag. On rebind, the previous registration is
 * removed first.
 */
package com.valdetra.launcher.style

import android.content.Context
import android.content.pm.LauncherApps
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.R
import com.valdetra.launcher.apps.LauncherUtils
import qin.skin.SkinCore
import qin.skin.item.attr.base.SkinAttr

class FuncViewHolder(view: View, val context: Context) : RecyclerView.ViewHolder(view) {


    private val titleTv: TextView? = view.findViewById(R.id.func_name)
    private val msgTv: TextView? = view.findViewById(R.id.func_msg)
    private val iconIv: ImageView? = view.findViewById(R.id.func_icon)


    fun bind(func: Func) {
        titleTv?.let {
            // The row title comes from LauncherUtils using the package name, not from any field on
            // Func.
            val launcherApps = context.getSystemService(LauncherApps::class.java)!!
            it.text = LauncherUtils.getAppTitle(launcherApps, func.pkg)
        }
        iconIv?.let {
            // The drawable is resolved through the current skin delegate, so the icon matches the
            // active skin.
            it.setImageDrawable(func.getResult(mSkinCore.skinDelegate))
            (it.tag as? SkinAttr)?.let { tag ->
                mSkinCore.removeSkinAttr(it, tag)
            }
            mSkinCore.addSkinAttr(it, func)
            // Storing the Func as the tag is what lets the next bind find and remove this
            // registration.
            it.tag = func
        }

        Log.e("Bt", "msg: ${func.msg}  msgSpan: ${func.msgSpan}")
        val msg: String? = func.msg
        val msgSpan: SpannableStringBuilder? = func.msgSpan

        // The message view is hidden only when both the plain text and the span are null or empty.
        if (msg.isNullOrEmpty() && msgSpan.isNullOrEmpty()) {
            msgTv?.visibility = View.GONE
        } else {
            // A non-null span takes priority over the plain message. This includes an empty span
            // when msg has text.
            msgTv?.text = msgSpan ?: msg
            msgTv?.visibility = View.VISIBLE
        }

        itemView.setOnClickListener {
            // The Func's launch action receives the context that was passed to this holder.
            func.mLaunchCallback.accept(context)
        }
    }

    /**
     * The SkinCore instance is fetched lazily on the first bind that has an icon view.
     */
    val mSkinCore: SkinCore by lazy {
        SkinCore.skinCore()
    }

}
