/*
 * Shows one recent-app entry as an icon in a recycler list, and runs the entry's launch callback
 * with the item view when it is tapped.
 */
package com.valdetra.launcher.apps

import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.R
import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

class RecentAppItem : Node<AppMetaData>() {
    override fun getViewType(): Int {
        return R.layout.recent_app_item
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        // Clears the icon first so a recycled holder without data doesn't keep a previous app's
        // icon.
        holder.setImageView(R.id.app_icon, null)
        data?.run {
            holder.setImageView(R.id.app_icon,mIcon)
        }
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        data?.run {
            mLaunchCallback?.accept(holder.itemView)
        }
    }

}
