/*
 * Shows the station list for the current radio band and a row of toggles for band, scan, stereo,
 * local, TA and RDS, driven by RadioModel LiveData. Band changes and the FM/AM channel-changed
 * flags schedule channelsChanged, which rebuilds mChannels from the band's key-to-frequency map
 * and replaces the adapter contents. Channel and frequency changes look up the matching row and
 * schedule a delayed redraw of the old and new highlighted rows. All delayed work runs on one
 * main-looper Handler, and each repost first removes the pending runnable, so a burst of updates
 * collapses into one. Clicks call RadioController with the opposite of the last observed state.
 */
package com.valdetra.launcher.radio

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.R
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.radio.RadioController
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.radio.entities.Station
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.layoutmanager.JLinearLayoutManager

class RadioBrowser : Fragment(R.layout.radio_browser), View.OnClickListener {

    /**
     * Redraws the previously highlighted row, then the new row when the index is valid and differs
     * from lastPosition (or force is set), and records it; e.g. lastPosition 2 and changedIndex 5
     * redraw rows 2 and 5 and leave lastPosition at 5.
     */
    inner class UpdateListForIndex(private val changedIndex: Int, val force: Boolean = false) : Runnable {
        override fun run() {
            // The old row is redrawn unconditionally so it can drop its highlight even when no new
            // row is chosen.
            mAdapter.notifyItemChanged(lastPosition)
            if (force || (changedIndex >= 0 && lastPosition != changedIndex)) {
                mAdapter.notifyItemChanged(changedIndex)
                lastPosition = changedIndex
            }
        }
    }

    private var radioBand: TextView? = null
    private var radioScan: TextView? = null
    private var radioStereo: TextView? = null
    private var radioLoc: TextView? = null
    private var radioTa: TextView? = null
    private var radioPty: TextView? = null
    private var radioRds: TextView? = null

    private var recyclerView: RecyclerView? = null
    private var mAdapter = NodeAdapter()

    /**
     * The controller is nullable, so every click handler reaches it through a safe call.
     */
    private val radioCtr: RadioController? by lazy(RadioBrowserRadioCtrClosure2)
    private val radioModel: RadioModel by lazy(RadioBrowserRadioModelClosure2)
    private val mainModel: MainModel by lazy(RadioBrowserMainModelClosure2)

    /**
     * Kept so that a newer change can cancel a refresh that is still waiting.
     */
    var updateListForIndex: UpdateListForIndex? = null
    /**
     * True once a row matched both mChannel and mFreq; the mFreq observer compares it with its own
     * match to detect moving onto or off a stored station.
     */
    var isChannelSelected = false
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Decides which channel map channelsChanged reads; set by the band observer.
     */
    private var isFmBand = true

    private val mChannels: MutableList<Station> = ArrayList()


    /**
     * Adapter position of the highlighted row.
     */
    var lastPosition: Int = 0
    private var mStereo: Int = 0
    private var isLoc: Boolean = false
    private var isTaEnable: Boolean = false
    private var isRdsEnable: Boolean = false

    /**
     * After rebuilding from the current band's map, only one flag is reset, FM first; postValue
     * delivers the false asynchronously.
     */
    private val channelsChanged = Runnable {
        if (isFmBand) {
            radioModel.mFmChannels.value?.let { updateChannels(it) }
        } else {
            radioModel.mAmChannels.value?.let { updateChannels(it) }
        }
        if (radioModel.fmChannelsChanged.value == true) {
            radioModel.fmChannelsChanged.postValue(false)
        } else if (radioModel.amChannelsChanged.value == true) {
            radioModel.amChannelsChanged.postValue(false)
        }
    }

    /**
     * Cancels any pending refresh and schedules a new one 300 ms later only when needed; e.g. with
     * lastPosition 3, index 3 without force or index -1 schedule nothing, yet the earlier pending
     * refresh is still dropped.
     */
    private fun postUpdateList(changedIndex: Int, force: Boolean = false) {
        updateListForIndex?.let {
            mHandler.removeCallbacks(it)
        }
        updateListForIndex = null

        if (force || (changedIndex >= 0 && lastPosition != changedIndex)) {
            updateListForIndex = UpdateListForIndex(changedIndex)
            // On a forced call the index passed is lastPosition, so the runnable redraws just that
            // row.
            mHandler.postDelayed(updateListForIndex!!, 300)
        }
    }

    /**
     * Merges a key-to-frequency map into mChannels and drops stations the map no longer holds;
     * entries with a frequency of zero or below are skipped.
     */
    private fun updateChannels(array: SparseIntArray) {
        val size = array.size()
        val current = mutableListOf<Station>()
        for (i in 0 until size) {
            val index = array.keyAt(i)
            val freq = array.valueAt(i)
            if (freq > 0) {
                // The UI key is converted to a local id by RadioUtils before any AM shift.
                var id = RadioUtils.indexUi2Local(index)
                // AM stations are shifted down in the local index
                if (!RadioUtils.isFmFreq(freq)) {
                    id -= 18
                }
                // group of six stations, offset by the index range the key falls in
                var page = 65536
                if (index >= 65536 && index <= 131072) {
                    page = 65536 + id / 6
                } else if (index >= 0 && index <= 65536) {
                    page = id / 6
                }
                val channel = Station(id, index, freq, page)
                current.add(channel)

                Log.e(
                    "radio",
                    "----------------------------------->> index: $id  freq: $freq  ---- $channel"
                )

                // A station equal to one already listed replaces it at the same position, so row
                // order stays stable; new stations are appended.
                if (mChannels.contains(channel)) {
                    val i3 = mChannels.indexOf(channel)
                    mChannels.removeAt(i3)
                    mChannels.add(i3, channel)
                } else {
                    mChannels.add(channel)
                }
            }
        }
        // Removes stations that this pass did not produce.
        mChannels.retainAll(current)

        // Finds the row matching both the current channel and frequency and sets lastPosition
        // directly, because the whole list is replaced below; with no match, lastPosition and
        // isChannelSelected keep their old values.
        for (i in mChannels.indices) {
            val ch = mChannels[i].id
            if (ch == radioModel.mChannel.value) {
                if (mChannels[i].freq == radioModel.mFreq.value) {
                    lastPosition = i
                    isChannelSelected = true
                    break
                }
            }

        }


        // Each station is wrapped in a node rendered by StationItem, and the adapter contents are
        // swapped in one call.
        val list = Node.createNodesWithAdapter(mChannels, StationItem::class.java, mAdapter)
        mAdapter.replace(list)

        Log.e(
            "radio",
            "------------->>>  mChannels size: ${mChannels.size}   array size: ${array.size()}"
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        radioBand = requireView().findViewById(R.id.radio_content_band)
        radioScan = requireView().findViewById(R.id.radio_content_scan)
        radioStereo = requireView().findViewById(R.id.radio_content_stereo)
        radioLoc = requireView().findViewById(R.id.radio_content_loc)
        radioTa = requireView().findViewById(R.id.radio_content_ta)
        radioPty = requireView().findViewById(R.id.radio_content_pty)
        radioRds = requireView().findViewById(R.id.radio_content_rds)

        recyclerView = requireView().findViewById(R.id.radio_station_list)
        recyclerView?.apply {
            layoutManager = JLinearLayoutManager(context)
            adapter = mAdapter
            itemAnimator = DefaultItemAnimator()
            tag = this@RadioBrowser
        }


        radioModel.mStereo.observe(viewLifecycleOwner) { stereo ->
            radioStereo?.isSelected = stereo != 0
            mStereo = stereo
        }
        radioModel.mLoc.observe(viewLifecycleOwner) { loc ->
            radioLoc?.isSelected = loc
            isLoc = loc
        }
        // A row is chosen only if its id and the current frequency both match; with no match the
        // index stays -1 and postUpdateList schedules nothing.
        radioModel.mChannel.observe(viewLifecycleOwner) { channel ->
            var index = -1
            for (i in mChannels.indices) {
                val ch = mChannels[i].id
                if (ch == channel) {
                    if (mChannels[i].freq == radioModel.mFreq.value) {
                        index = i
                        isChannelSelected = true
                        break
                    }
                }
            }
            postUpdateList(index)
        }
        // Clears the list without redrawing; the next channelsChanged pass fills it again.
        radioModel.mArea.observe(viewLifecycleOwner) {
            mChannels.clear()
        }
        // When the match state flips, the lastPosition row is force-redrawn so its highlight
        // updates even though the position is unchanged; otherwise the new match goes through the
        // normal check.
        radioModel.mFreq.observe(viewLifecycleOwner) { freq ->
            var index = -1
            var selected = false
            for (i in mChannels.indices) {
                if (mChannels[i].freq == freq) {
                    if (mChannels[i].id == radioModel.mChannel.value) {
                        index = i
                        selected = true
                        break
                    }
                }
            }
            if (isChannelSelected != selected) {
                postUpdateList(lastPosition, true)
                isChannelSelected = selected
            } else {
                postUpdateList(index)
            }
        }
        // The list is emptied at once and rebuilt from the other band's map after 100 ms.
        radioModel.mBand.observe(viewLifecycleOwner) { band ->
            mChannels.clear()
            isFmBand = RadioUtils.isFm(band)
            mHandler.removeCallbacks(channelsChanged)
            mHandler.postDelayed(channelsChanged, 100)
        }
        // Both flags share the same 300 ms debounce; false values, including those posted by
        // channelsChanged, are ignored.
        radioModel.fmChannelsChanged.observe(viewLifecycleOwner) {
            if (it) {
                mHandler.removeCallbacks(channelsChanged)
                mHandler.postDelayed(channelsChanged, 300)
            }
        }
        radioModel.amChannelsChanged.observe(viewLifecycleOwner) {
            if (it) {
                mHandler.removeCallbacks(channelsChanged)
                mHandler.postDelayed(channelsChanged, 300)
            }
        }
        radioModel.rdsTaEnable.observe(viewLifecycleOwner) {
            Log.e("radio", "------------->>> rdsTaEnable: $it ")
            radioTa?.isSelected = it
            isTaEnable = it
        }
        radioModel.rdsEnable.observe(viewLifecycleOwner) {
            Log.e("radio", "------------->>> rdsEnable: $it ")
            radioRds?.isSelected = it
            isRdsEnable = it
        }
        // A city change redraws every row.
        mainModel.city.observe(viewLifecycleOwner) {
            Log.e("radio", "------------->>>  mainModel.city.observe :  $it")
            mAdapter.notifyDataSetChanged()
        }



        radioScan?.setOnClickListener(this)
        radioBand?.setOnClickListener(this)
        radioStereo?.setOnClickListener(this)
        radioLoc?.setOnClickListener(this)
        radioRds?.setOnClickListener(this)
        radioTa?.setOnClickListener(this)
    }

    /**
     * Each toggle sends the opposite of the last value seen from the model; the button's selected
     * state changes only when the matching observer fires again.
     */
    override fun onClick(v: View) {
        when {
            v == radioBand -> {
                radioCtr?.switchFmOrAm()
            }

            v == radioScan -> {
                radioCtr?.scanStation()
            }

            v == radioStereo -> {
                // Requests stereo on only when the last observed mStereo is 0.
                radioCtr?.stereo(mStereo == 0)
            }

            v == radioLoc -> {
                radioCtr?.local(!isLoc)
            }

            v == radioRds -> {
                radioCtr?.rdsEnable(!isRdsEnable)
            }

            v == radioTa -> {
                radioCtr?.rdsTaEanble(!isTaEnable)
            }
        }
    }



    companion object {
        val me: RadioBrowser by lazy(RadioBrowserCompanionMeClosure2)
    }
}
