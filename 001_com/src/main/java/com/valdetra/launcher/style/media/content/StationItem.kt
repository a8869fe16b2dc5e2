/*
 * Binds one RadioStation into the same row layout used for channels, but highlights the row by
 * frequency alone. The previous owner of a holder is found through a view tag instead of a map.
 * That item is detached before this one observes the model's frequency. A click sets the band
 * first, then the frequency.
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
import com.valdetra.radio.entities.RadioStation
import com.valdetra.utils.Utils
import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

class StationItem: Node<RadioStation>() {
    override fun getViewType(): Int {
        return R.layout.style_radio_item_layout
    }

    private var viewHolder: ViewHolder? = null

    private val radioModel: RadioModel
        get() = LauncherApplication.me.radioModel
    private val freqChanged = Observer<Int> { freq ->
        if (data == null || viewHolder == null) return@Observer
        viewHolder?.itemView ?: return@Observer
        // A station whose freq is null never matches a non-null frequency, so its row stays
        // unselected.
        viewHolder!!.itemView.isSelected  =  (freq == data?.freq)
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        val index = String.format("%02d", holder.layoutPosition + 1)
        holder.setTextView(R.id.music_item_index, index)
        holder.itemView.isSelected = false

        radioModel.mFreq.removeObserver(freqChanged)
        // The item that last used this holder stops touching this row.
        (holder.itemView.getTag(R.id.music_item_index) as? StationItem)?.let {
            // The previous item is detached only if it still owns this holder.
            if (it !== this && it.viewHolder === holder) it.onRemoved()
        }
        // This records the current owner for the next bind of the same holder.
        holder.itemView.setTag(R.id.music_item_index, this)

        viewHolder = holder

        data?.let {
            radioModel.mFreq.observeForever(freqChanged)
            // freq is nullable here, so a station without a frequency
            // shows an empty title.
            holder.setTextView(R.id.music_item_title, it.freq?.let { fq -> RadioUtils.freq2Text(freq = fq) } ?: "")
            holder.setTextView(R.id.music_item_unit, it.freq?.let { fq -> RadioUtils.unitOfFreq(freq = fq) } ?: "")
            holder.itemView.findViewById<CheckBox>(R.id.style_radio_favorite)?.let { cb ->
                cb.isChecked = it.favorite
                cb.isClickable = false
            }


            val city = LauncherApplication.me.mainModel.city.value
            Log.e("radio", "--------------- item : $city")
            // A null frequency is passed through to the lookup unchanged.
            RadioRes.require().handleRadio(it.freq, city?:"DEF") { station, bitmap ->
                holder.setTextView(R.id.music_item_artist, station?.title ?: "")
                holder.setVisibility(R.id.music_item_artist, if (station?.title.isNullOrEmpty()) View.GONE else View.VISIBLE)
                holder.setImageViewWithBimap(R.id.music_item_cover, bitmap)
            }
        }
    }

    override fun onRemoved() {
        // The view tag is left in place. A later bind detaches an item only if it still holds that
        // holder.
        radioModel.mFreq.removeObserver(freqChanged)
        viewHolder = null
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            // The band is 65536 when isFmFreq reports an FM frequency, otherwise 0. A null freq
            // throws here.
            AutoManager.requestInstance().radioController?.apply { toBand(band = if (RadioUtils.isFmFreq(it.freq!!)) { 65536 } else { 0 }) }
            // The calling thread blocks for 200 ms between the band change and the frequency
            // change.
            Utils.sleep(200)
            AutoManager.requestInstance().radioController?.toFreq(freq = it.freq!!)
        }
    }
}
