/*
 * Binds one Station into a list row: a two-digit index, the frequency text and unit, then an
 * artist title, cover image and favorite tick that arrive later through a RadioRes lookup. The row
 * is highlighted only while the radio model's current channel and frequency both match this
 * station. Observers are added on bind and removed on removal, on a rebind of this item, or when
 * another RadioItem takes over the same holder through the shared map. A click asks the radio
 * controller to tune to the station's channel.
 */
package com.valdetra.launcher.style.media.content

import android.util.Log
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.utils.RadioRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.radio.entities.Station
import syu.recyclerview.Node
import syu.recyclerview.ViewHolder
import java.util.WeakHashMap

class RadioItem: Node<Station>() {
    override fun getViewType(): Int {
        return R.layout.style_radio_item_layout
    }

    /**
     * The holder this item currently draws into; once it is null, both observers stop touching any
     * view.
     */
    private var viewHolder: ViewHolder? = null

    /**
     * Drops both observers and the holder reference. It runs on removal and when another item
     * rebinds this holder.
     */
    private fun release() {
        radioModel.mChannel.removeObserver(channelChanged)
        radioModel.mFreq.removeObserver(freqChanged)
        viewHolder = null
    }

    override fun onRemoved() {
        release()
    }

    private companion object {
        /**
         * Maps each holder to the item bound to it most recently. The keys are weak, so holders
         * that are no longer referenced can leave the map.
         */
        val boundItems = WeakHashMap<ViewHolder, RadioItem>()
    }
    private val channelChanged = Observer<Int> { channel ->
        if (data == null || viewHolder == null) return@Observer
        viewHolder?.itemView ?: return@Observer
        // Both conditions must hold: the new channel equals the station id, and the model's
        // current frequency equals the station frequency.
        viewHolder!!.itemView.isSelected = channel ==  data?.id && radioModel.mFreq.value == data?.freq
    }


    private val radioModel: RadioModel
        get() = LauncherApplication.me.radioModel
    private val freqChanged = Observer<Int> { freq ->
        if (data == null || viewHolder == null) return@Observer
        viewHolder?.itemView ?: return@Observer
        viewHolder!!.itemView.isSelected  =  (radioModel.mChannel.value == data?.id && freq == data?.freq)
    }

    
    override fun onBindViewHolder(holder: ViewHolder) {
        // Positions are zero-based, so position 0 shows "01" and position 9 shows "10".
        val index = String.format("%02d", holder.layoutPosition + 1)
        holder.setTextView(R.id.music_item_index, index)
        // A recycled holder may still show the previous row's highlight, so it starts cleared.
        holder.itemView.isSelected = false

        // Removing before re-adding keeps each callback registered at most once when this same
        // item is bound again.
        radioModel.mChannel.removeObserver(channelChanged)
        radioModel.mFreq.removeObserver(freqChanged)

        val previous = boundItems.put(holder, this)
        // The earlier item is released only if it still points at this holder, so an item that has
        // moved to another row keeps its observers.
        if (previous != null && previous !== this && previous.viewHolder === holder) previous.release()

        viewHolder = holder

        data?.let {
            // observeForever has no lifecycle owner, so these stay registered until this item is
            // removed or it or this holder is bound again.
            radioModel.mChannel.observeForever(channelChanged)
            radioModel.mFreq.observeForever(freqChanged)
            holder.setTextView(R.id.music_item_title, RadioUtils.freq2Text(freq = it.freq))
            holder.setTextView(R.id.music_item_unit, RadioUtils.unitOfFreq(freq = it.freq))



            val city = LauncherApplication.me.mainModel.city.value
            Log.e("radio", "--------------- item : $city")
            // "DEF" is passed when no city is known. The callback writes into the holder captured
            // at bind time.
            RadioRes.require().handleRadio(it.freq, city ?: "DEF") { station, bitmap ->
                holder.setTextView(R.id.music_item_artist, station?.title ?: "")
                holder.setVisibility(R.id.music_item_artist, if (station?.title.isNullOrEmpty()) View.GONE else View.VISIBLE)
                holder.setImageViewWithBimap(R.id.music_item_cover, bitmap)
                holder.itemView.findViewById<CheckBox>(R.id.style_radio_favorite)?.let { cb ->
                    cb.isChecked = station?.favorite ?: false
                    cb.isClickable = false
                }
            }
        }
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            // Tuning uses the station id here, not its frequency.
            AutoManager.requestInstance().radioController?.toChannel(it.id)
        }
    }
}
