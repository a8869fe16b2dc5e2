/*
 * Binds one AppMetaData to the app_item layout and launches the app on click through the item's
 * launch callback.
 */
package com.valdetra.launcher.apps

import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher.R

import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

class AppItem() : Node<AppMetaData?>() {
    override fun getViewType(): Int {
        return R.layout.app_item
    }

    /**
     * Clearing both views first keeps a recycled holder from showing a previous app's name and
     * icon when data is null.
     */
    override fun onBindViewHolder(holder: ViewHolder) {
        holder.setImageView(R.id.app_icon,null)
        holder.setTextView(R.id.app_name,"")
        data?.let {
            holder.setTextView(R.id.app_name,it.mDisplayName)
            holder.setImageView(R.id.app_icon,it.mIcon)
        }
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        // If data or its callback is null, the click does nothing.
        data?.mLaunchCallback?.accept(holder.itemView)
    }

    override fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean {
        return super.onLongClick(holder, position)
    }
}
