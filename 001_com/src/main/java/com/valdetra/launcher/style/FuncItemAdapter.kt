/*
 * A RecyclerView adapter that inflates one item layout per Func and hands each entry to a
 * FuncViewHolder to bind.
 */
package com.valdetra.launcher.style

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.R

class FuncItemAdapter(val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Assigning a new list does not notify the RecyclerView by itself. The caller must signal the
     * change, for example by dispatching a FuncDiffAdapter result.
     */
    var mFuncs: List<Func>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.auto_style_host_device_item, parent, false)
        return FuncViewHolder(view, mContext)
    }

    override fun getItemCount(): Int {
        return mFuncs?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions only come from getItemCount, which is zero while mFuncs is null, so a bound
        // position implies a non-null list.
        val mFunc = mFuncs!![position]
        // The cast holds because onCreateViewHolder only ever creates FuncViewHolder.
        val funcViewHolder = holder as FuncViewHolder
        funcViewHolder.bind(mFunc)
    }


    companion object {
        private const val TAG = "FuncItemAdapter"
    }
}
