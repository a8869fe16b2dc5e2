/*
 * Shows a dialog with a three-column grid of wallpaper thumbnails and reports the chosen
 * wallpaper's drawable resource id to an optional callback. onViewCreated sets up the list and
 * wraps each entry of the wallpapers string array in a WallpaperData, then a SelectItem node. Each
 * node looks up its drawables by name at bind and click time. onStart sizes the dialog window
 * relative to the screen.
 */
package com.valdetra.launcher.style

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.SimpleItemDecoration
import syu.recyclerview.ViewHolder

class WallpaperDialog(
    val callback: ((Int) -> Unit)? = null
) : DialogFragment(R.layout.auto_style_wallpaper) {
    var mAppsList: RecyclerView? = null
    inner class SelectItem : Node<WallpaperData>() {
        override fun getViewType(): Int {
            return R.layout.wallpaper_item_layout
        }

        override fun onBindViewHolder(vh: ViewHolder) {
           // Clears the image first, so a recycled holder whose data is null does not keep the
           // previous item's image.
           vh.setImageView(R.id.small_image,null)
            val data = data
            if (data != null) {
                // getIdentifier returns 0 when no drawable with that name exists in this package.
                val resource = resources.getIdentifier(data.smallTitle, "drawable", requireContext().packageName)
                vh.setBackground(R.id.small_image, resource)
                vh.setImageView(R.id.small_image,R.drawable.wallpaper_background)
            }
        }

        override fun onClick(holder: RecyclerView.ViewHolder, item: Int) {
            val data = data ?: return
            // The full wallpaper is looked up by title, not smallTitle. A missing name yields 0,
            // which is still passed to the callback.
            val resource = resources.getIdentifier(data.title, "drawable", requireContext().packageName)
            callback?.invoke(resource)
        }
    }
    val nodeAdapter: NodeAdapter by lazy { NodeAdapter(true) }
    val appModel: AppViewModel by lazy { LauncherApplication.me.getViewModelProvider()
            .get(AppViewModel::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAppsList = view.findViewById(R.id.wallpapers_list)
        mAppsList?.layoutManager = GridLayoutManager(requireContext(), 3)
        mAppsList?.addItemDecoration(SimpleItemDecoration(right = 20, top = 24, left = 16, bottom = 24))
        mAppsList?.adapter = nodeAdapter
        mAppsList?.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 250
            removeDuration = 250
        }
        // The array keeps resource order, so the grid shows wallpapers in the order they are
        // declared.
        val array = resources.getStringArray(R.array.wallpapers).map { WallpaperData(it) }
        nodeAdapter.replace(Node.createNodesWithAdapter(array,SelectItem::class.java,nodeAdapter,this))
    }

    override fun onStart() {
        dialog?.let { dlg ->
            val window = dialog?.window
            // A fully transparent window background lets the layout's own background show. The 0.2
            // dim only lightly darkens the launcher behind.
            window?.setBackgroundDrawable(ColorDrawable(0x00000000))
            window?.setDimAmount(0.2f)
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            val attributes = dlg.window!!.attributes
            dlg.window!!.attributes = attributes
            // For example, a 1920 by 1080 screen gives a 1152 by 594 dialog.
            val width = (dm.widthPixels * 0.6).toInt()
            val height = (dm.heightPixels * 0.55).toInt()
            dlg.window!!.setLayout(width, height)
        }
        super.onStart()
    }


}
