/*
 * Holds an item view and offers helpers that find a child by id and set its image, text,
 * background, checked, selected or visibility state. Each helper does nothing when the id is not
 * found, and the typed setters also do nothing when the view is of another type. The companion
 * inflates a layout id into a new holder.
 */
package syu.recyclerview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * setOnItemClick only ever clears this field; a non-null callback is held by the click lambda
     * instead.
     */
    var mItemClick: OnItemClick? = null

    fun setImageView(id: Int, resId: Int) { findViewById<View>(id)?.run { (this as? ImageView)?.setImageResource(resId) } }

    fun setTextView(id: Int, resId: Int) { findViewById<View>(id)?.run { (this as? TextView)?.setText(resId) } }

    fun setImageView(id: Int, drawable: Drawable?) { findViewById<View>(id)?.run { (this as? ImageView)?.setImageDrawable(drawable) } }

    fun setTextView(id: Int, ellipsize: TextUtils.TruncateAt) { findViewById<View>(id)?.run { (this as? TextView)?.setEllipsize(ellipsize) } }

    fun setTextView(id: Int, msg: String) { findViewById<View>(id)?.run { (this as? TextView)?.text = msg } }

    /**
     * The cast to V happens at the call site, so V must match the actual view class.
     */
    fun <V : View> findViewById(id: Int): V? {
        return itemView.findViewById(id)
    }

    fun setBackground(id: Int, resId: Int) {
        itemView.findViewById<View>(id)?.run {
            setBackgroundResource(resId)
        }
    }

    fun setChecked(id: Int, checked: Boolean) {
        itemView.findViewById<View>(id)?.run {
            (this as? Checkable)?.isChecked = checked
        }
    }

    fun setImageViewWithBimap(id: Int, bitmap: Bitmap?) { findViewById<View>(id)?.run { (this as? ImageView)?.setImageBitmap(bitmap) } }

    /**
     * 传入 null 时清除 mItemClick
     */
    fun setOnItemClick(itemClick: OnItemClick? = null) {
        if (itemClick != null) {
            // An existing listener is kept, so a second call does not replace the first callback.
            // Holders made by NodeAdapter already carry a click listener, so for them this does
            // nothing.
            if (!itemView.hasOnClickListeners()) {
                itemView.setOnClickListener {
                    itemClick?.onClick(this, layoutPosition)
                }
            }
        }
        // Passing null leaves any click listener already on itemView in place.
        if (null == itemClick) {
            mItemClick = null
        }
    }

    fun setSelected(id: Int, selected: Boolean) {
        itemView.findViewById<View>(id)?.run { this.isSelected = selected }
    }

    fun setVisibility(id: Int, visibility: Int) {
        itemView.findViewById<View>(id)?.run { this.visibility = visibility }
    }

    interface OnItemClick {
        /**
         * @param holder clicked holder
         * @param position layout position
         */
        fun onClick(holder: ViewHolder, position: Int)
    }

    interface OnItemLongClick<D> {
        fun onClick(holder: ViewHolder, position: Int): Boolean
    }

    companion object {

        /**
         * The layout is inflated with parent for its layout params but is not attached, since
         * RecyclerView adds the item view itself.
         */
        fun createViewHolder(parent: ViewGroup, layoutId: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
        }
    }
}
