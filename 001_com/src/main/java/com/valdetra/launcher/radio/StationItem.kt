/*
 * Binds one radio station row in a list and tunes the radio to that station when the row is
 * tapped. Binding shows the row's position as two digits and the frequency with its unit. It marks
 * the row selected when both channel and frequency match the radio model. It then looks up the
 * station's title and cover for the current city on an IO coroutine and posts them back on the
 * main thread. A tap switches the radio controller to the station's band, then its channel.
 */
package com.valdetra.launcher.radio

import android.graphics.Bitmap
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.radio.entities.Station
import com.valdetra.radio.provider.RadioProviderUtils
import com.valdetra.utils.BitmapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qin.widgets.NumberView
import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

class StationItem : Node<Station>() {

    override fun getViewType(): Int {
        return R.layout.radio_item_layout
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        val numberH = holder.findViewById(R.id.station_item_number_h) as NumberView?
        val index = holder.layoutPosition + 1
        numberH?.setNumberDrawable(index / 10)
        val numberL = holder.findViewById(R.id.station_item_number_l) as NumberView?
        numberL?.setNumberDrawable(index % 10)
        data?.let {
            val radioModel = LauncherApplication.me.radioModel
            // A row is selected only when both the current channel and the current frequency equal
            // this station's, so a station sharing only its frequency or only its id stays
            // unselected.
            val isSelected = radioModel.mChannel.value == it.id && radioModel.mFreq.value == it.freq
            Log.e("radio", "--------------- $it isSelected : $isSelected")
            holder.itemView.isSelected = radioModel.mChannel.value == it.id && radioModel.mFreq.value == it.freq

            holder.setTextView(R.id.station_item_freq, RadioUtils.freq2Text(it.freq))
            holder.setTextView(R.id.station_item_unit, RadioUtils.unitOfFreq(it.freq))
            val city = LauncherApplication.me.mainModel.city.value
            Log.e("radio", "--------------- item : $city")
            // Without a known city, no lookup is made and the row keeps the placeholder title and
            // default icon.
            if (city == null) {
                holder.setTextView(R.id.station_item_title, "_ _ _ _ ")
                holder.setImageView(R.id.station_item_cover, R.drawable.radio_station_icon)
            } else {
                // The placeholders are set before the background lookup starts, so a reused row
                // does not keep showing the previous station's title or cover while the lookup
                // runs.
                holder.setTextView(R.id.station_item_title, "_ _ _ _ ")
                holder.setImageView(R.id.station_item_cover, R.drawable.radio_station_icon)
                CoroutineScope(Dispatchers.IO).launch {
                    val resolver = holder.itemView.context.contentResolver
                    // The content resolver query runs on Dispatchers.IO to keep it off the main
                    // thread; only the first match is used.
                    val stations = RadioProviderUtils.findRadioByCityAndFreq(resolver, city, it.freq)
                    // An empty result leaves the placeholder title and default icon that were set
                    // before the lookup.
                    if (stations.isNotEmpty()){
                        val station = stations[0]
                        val iconPath = station?.cover
                        // The cover path is loaded with ".png" appended; a missing station or
                        // cover gives a null icon, which later falls back to the default drawable.
                        val icon: Bitmap? = if (station == null || iconPath == null) null else BitmapUtils.loadBitmap("$iconPath.png")
                        // View updates are switched back to Dispatchers.Main because views must be
                        // changed on the main thread.
                        CoroutineScope(Dispatchers.Main).launch {
                            holder.setTextView(R.id.station_item_title, station?.title ?: "_ _ _ _ ")
                            if (icon != null) {
                                holder.setImageViewWithBimap(R.id.station_item_cover, icon)
                            } else {
                                holder.setImageView(R.id.station_item_cover, R.drawable.radio_station_icon)
                            }

                        }
                    }
                }

            }
        }

    }

    /**
     * The band is set before the channel, so the channel id is applied within the station's own
     * band.
     */
    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            AutoManager.requestInstance().radioController?.toBand(it.band)
            AutoManager.requestInstance().radioController?.toChannel(it.id)
        }
    }
}
