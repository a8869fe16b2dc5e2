/*
 * Shows the radio's current frequency, band and title, plus a list of stored stations, and
 * forwards button presses to the radio controller. onViewCreated wires the views and subscribes to
 * RadioModel and MainModel LiveData. The observers do not touch the list directly: they post
 * Runnables on the main-thread handler, first removing any pending copy, so a burst of updates
 * collapses into one run. channelsChanged rebuilds mChannels from the current band's frequency
 * array and diffs it into the NodeAdapter, while UpdateListForIndex moves the highlight row.
 * isSync and isChannelSelected are flags shared by the band, frequency and radio-group callbacks,
 * which read and reset them in turn.
 */
package com.valdetra.launcher.style.media.content

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.StyleFragment
import com.valdetra.launcher.utils.RadioRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.radio.RadioController
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.media.entities.AudioSource
import com.valdetra.radio.entities.Station
import com.valdetra.utils.ActivityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.NodeDiffAdapter
import syu.recyclerview.layoutmanager.JLinearLayoutManager

//收音机内容页：频率显示、电台列表和收藏  布局 auto_style_radio_content.xml
class RadioContent : StyleFragment(R.layout.auto_style_radio_content),
    View.OnClickListener, View.OnLongClickListener, LauncherApplication.UpdateIcon {

    /**
     * Nullable, so every controller call below is a safe call that does nothing when it is absent.
     */
    private val radioCtr: RadioController? by lazy(RadioContentRadioCtrClosure2)
    private val radioModel: RadioModel by lazy(RadioContentRadioModelClosure2)
    internal val mainModel: MainModel by lazy(RadioContentMainModelClosure2)
    /**
     * All debounced refreshes go through this main-looper handler; removeCallbacks matches by
     * instance, so the same Runnable objects must be reused.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private var radioPrev: ImageView? = null
    private var radioNext: ImageView? = null
    internal var radioIcon: ImageView? = null
    private var mBandName: TextView? = null
    private var mBandUnit: TextView? = null
    internal var mRadioTitle: TextView? = null
    private var mRadioFreq: TextView? = null
    private var recyclerView: RecyclerView? = null


    private var radioGroup: RadioGroup? = null
    internal var mFavorite: CheckBox? = null
    private var radioSearch: ImageView? = null

    internal val mAdapter = NodeAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        radioPrev = view.findViewById(R.id.style_radio_prev)
        radioNext = view.findViewById(R.id.style_radio_next)
        radioPrev?.setOnClickListener(this)
        radioPrev?.setOnLongClickListener(this)
        radioNext?.setOnClickListener(this)
        radioNext?.setOnLongClickListener(this)

        radioIcon = view.findViewById(R.id.style_radio_icon)
        mBandName = view.findViewById(R.id.style_radio_band)
        mBandUnit = view.findViewById(R.id.style_radio_unit)
        mRadioTitle = view.findViewById(R.id.style_radio_title)
        mRadioFreq = view.findViewById(R.id.style_radio_freq_title)
        recyclerView = view.findViewById(R.id.style_radio_list)

        radioGroup = view.findViewById(R.id.radioGroup)
        mFavorite = view.findViewById(R.id.style_radio_favorite)
        radioSearch = view.findViewById(R.id.style_radio_search)
        radioSearch?.setOnClickListener(this)
        radioSearch?.setOnLongClickListener(this)

        recyclerView?.apply {
            layoutManager = JLinearLayoutManager(context)
            adapter = mAdapter
            itemAnimator = DefaultItemAnimator()
        }

        radioIcon?.setOnClickListener {
            val context = requireContext()
            val component = Intent("com.valdetra.radio")
            component.setPackage("com.valdetra.media")
            ActivityUtils.startActivitySafely(context, component)
        }
        // A row counts as current only when both its id and its frequency match; this sets
        // isChannelSelected on a match but never clears it, which is left to the frequency
        // observer.
        radioModel.mChannel.observe(viewLifecycleOwner) {
            // 查找频道和频率都与当前一致的位置
            var index = -1
            for (i in mChannels.indices) {
                val id = mChannels[i].id
                if (it != null && id == it
                    && mChannels[i].freq == radioModel.mFreq.value
                ) {
                    index = i
                    isChannelSelected = true
                    break
                }
            }
            // With no match, index stays -1 and postUpdateList returns without posting.
            postUpdateList(index)
        }
        // Only the cache is emptied; the adapter keeps its rows until the next channelsChanged
        // rebuild.
        radioModel.mArea.observe(viewLifecycleOwner) { mChannels.clear() }
        radioModel.mFreq.observe(viewLifecycleOwner) {
            // 查找频率和频道都与当前一致的位置
            var location = -1
            var sync = false
            for (i in mChannels.indices) {
                if (it != null && mChannels[i].freq == it
                    && mChannels[i].id == radioModel.mChannel.value) {
                    location = i
                    sync = true
                    break
                }
            }
            // If the match state flipped, for example tuning moved off a stored station, the old
            // row is refreshed with force so its highlight is redrawn; otherwise the highlight
            // moves to location.
            if (isChannelSelected != sync) {
                postUpdateList(lastPosition, true)
                isChannelSelected = sync
            } else {
                postUpdateList(location)
            }
            mRadioFreq?.let { freq -> freq.text = RadioUtils.freq2Text(it) }
            mBandUnit?.let { unit -> unit.text = RadioUtils.unitOfFreq(it) }
            // The 150 ms debounce means fast tuning leads to a single handleRadio call.
            mHandler.removeCallbacks(updateTitle)
            mHandler.postDelayed(updateTitle, 150)
        }
        radioModel.mBand.observe(viewLifecycleOwner) {
            mChannels.clear()
            isFmBand = RadioUtils.isFm(it)
            mBandName?.let { band -> band.text = if (isFmBand) "FM" else "AM" }
            radioGroup?.let { group ->
                if (group.checkedRadioButtonId != R.id.radio_list_favorites) {
                    val id =
                        if (isFmBand) R.id.radio_list_band_fm else R.id.radio_list_band_am
                    isSync = group.checkedRadioButtonId != id
                    group.check(if (isFmBand) R.id.radio_list_band_fm else R.id.radio_list_band_am)
                }
            }
            mHandler.removeCallbacks(channelsChanged)
            mHandler.postDelayed(channelsChanged, 150)

        }
        // The 300 ms delay replaces any pending band refresh; channelsChanged later posts false,
        // which this observer ignores.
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
        mainModel.city.observe(viewLifecycleOwner) {
            Log.e("radio","------------->>>  mainModel.city.observe :  $it")
            // A city change redraws every row and refreshes the title 300 ms later.
            mAdapter.notifyDataSetChanged()
            mHandler.removeCallbacks(updateTitle)
            mHandler.postDelayed(updateTitle, 300)
        }
        // notifyForDescendants is false, so only this exact URI notifies; handleLocalAssert is
        // built lazily here and unregistered in onDestroy.
        requireContext().contentResolver.registerContentObserver( Uri.parse("content://com.valdetra.radio/local_assert") ,false,
            handleLocalAssert
        )
    }

    /**
     * Stations of the current band in first-seen order; its positions match the adapter rows.
     */
    private val mChannels = mutableListOf<Station>()
    private var isFmBand = true
    private var isSync = false
    private var isChannelSelected = false//当前电台频率 是否收藏了，从而决定是否高亮
    /**
     * Adapter position currently drawn as selected; updateList resets it to 0.
     */
    var lastPosition = 0
    private var updateListForIndex: UpdateListForIndex? = null
    /**
     * Any pending highlight move is cancelled first, so only the latest index applies. force is
     * not handed to UpdateListForIndex: with lastPosition 3, postUpdateList(3, true) runs and
     * refreshes only row 3.
     */
    private fun postUpdateList(changedIndex: Int, force: Boolean = false) {
        updateListForIndex?.let { mHandler.removeCallbacks(it) }
        updateListForIndex = null
        if (!force && (changedIndex < 0 || lastPosition == changedIndex)) return
        updateListForIndex = UpdateListForIndex(changedIndex)
        mHandler.postDelayed(updateListForIndex!!, 300)
    }

    /**
     * Skipped while favorites are shown, so band data never overwrites that list. Keys are taken
     * as station data and values as frequencies; entries with a frequency of 0 or less are
     * skipped.
     */
    private fun updateChannels(array: SparseIntArray) {
        if (radioGroup?.checkedRadioButtonId == R.id.radio_list_favorites) return
        val size = array.size()
        val current = mutableListOf<Station>()
        for (i in 0 until size) {
            val data = array.keyAt(i)
            val freq = array.valueAt(i)
            if (freq > 0) {
                val index =
                    RadioUtils.indexUi2Local(data) - if (RadioUtils.isFmFreq(freq)) 0 else 18
                // Example: data 70000 with index 13 gives 65536 + 13 / 6 = 65538; data 500 gives
                // 2. 65536 itself falls in the first range, and data outside both ranges keeps
                // 65536.
                var group = 65536
                if (data in 65536..131072) group = 65536 + index / 6
                else if (data in 0..65536) group = 0 + index / 6
                val channel: Station = Station(index, data, freq, group)
                Log.e("radio","----------------------------------->> index: $index  freq: $freq  ---- $channel")
                current.add(channel)
                // Per Station's equals, an equal entry is replaced in place to keep its position,
                // and new stations are appended.
                if (mChannels.contains(channel)) {
                    val indexOf = mChannels.indexOf(channel)
                    mChannels.removeAt(indexOf)
                    mChannels.add(indexOf, channel)
                } else {
                    mChannels.add(channel)
                }
            }
        }
        // Drops stations no longer in the array, so the cache mirrors it.
        mChannels.retainAll(current)
        val size1 = mChannels.size
        // If no row matches the current channel and frequency, lastPosition and isChannelSelected
        // keep their earlier values.
        for (i in 0 until size1) {
            if (radioModel.mChannel.value != null
                && mChannels[i].id == radioModel.mChannel.value
                && mChannels[i].freq == radioModel.mFreq.value
            ) {
                lastPosition = i
                isChannelSelected = true
                break
            }
        }
        // Nodes are diffed against the adapter's current children with move detection, updates
        // dispatched, and only then is the data replaced.
        val newList = Node.createNodesWithAdapter(mChannels, RadioItem::class.java, mAdapter)
        val oldList = AudioSourceDiff(mAdapter.mData.children, newList)
        DiffUtil.calculateDiff(oldList, true).dispatchUpdatesTo(mAdapter)
        mAdapter.replace(newList)

        Log.e("radio","------------->>>  mChannels size: ${mChannels.size}   array size: ${array.size()}")
    }

    /**
     * Only the current band's array is read; afterwards at most one changed flag is reset, FM
     * first, via postValue.
     */
    internal val channelsChanged = Runnable {
        when {
            isFmBand -> radioModel.mFmChannels.value?.let { updateChannels(it) }
            else -> radioModel.mAmChannels.value?.let { updateChannels(it) }
        }
        when {
            radioModel.fmChannelsChanged.value == true -> {
                radioModel.fmChannelsChanged.postValue(false)
            }
            radioModel.amChannelsChanged.value == true -> {
                radioModel.amChannelsChanged.postValue(false)
            }
        }
    }

    private var mFreqIcon: Bitmap? = null
    private val handleLocalAssert by lazy { RadioContentHandleLocalAssertClosure2x1(this, getMH()) }
    /**
     * A missing city becomes "DEF"; the favorite listener is detached before handleRadio starts.
     */
    internal val updateTitle = Runnable {
        val mFreq = radioModel.mFreq.value
        val mCity = mainModel.city.value ?: "DEF"
        Log.e("radio","0000 -----  updateTitle ------")
        mFavorite?.setOnCheckedChangeListener(null)
        RadioRes.require().handleRadio(mFreq, mCity, RadioContentUpdateTitleClosure1x1(this))
    }

    private var job: Job? = null
    /**
     * Cancelling the previous job keeps two loads from interleaving; the adapter is cleared and
     * the highlight reset before the coroutine starts on IO and switches to Main.
     */
    fun updateList() {
        job?.cancel()
        job = null
        mAdapter.clear()
        lastPosition = 0
        job = CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main, RadioContentUpdateListClosure1x1(this@RadioContent))
        }
    }
    /**
     * Rows with AudioSource data match only if id, path and favorite are equal; out-of-range
     * positions yield null and, like other data, fall back to the base comparison.
     */
    inner class AudioSourceDiff(mOldList: List<Node<*>>? = null, mNewList: List<Node<*>>? = null) :
        NodeDiffAdapter(mOldList, mNewList) {
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = if (oldList != null && oldItemPosition < oldList!!.size) oldList!![oldItemPosition] else null
            val new = if (newList != null && newItemPosition < newList!!.size) newList!![newItemPosition] else null
            val first = old?.data
            val second = new?.data
            if (first is AudioSource && second is AudioSource) {
                return first.id == second.id && first.path == second.path && first.favorite == second.favorite
            }
            return super.areContentsTheSame(oldItemPosition, newItemPosition)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.style_radio_prev -> radioCtr?.prevStation()
            R.id.style_radio_next -> radioCtr?.nextStation()
            R.id.style_radio_search -> radioCtr?.scanStation()
        }
    }

    /**
     * Other views return false so their long press is not consumed.
     */
    override fun onLongClick(v: View?): Boolean {
        when (v?.id) {
            R.id.style_radio_prev -> radioCtr?.seekPrevStation()
            R.id.style_radio_next -> radioCtr?.seekNextStation()
            R.id.style_radio_search -> radioCtr?.searchStation()
            else -> return false
        }
        return true
    }

    /**
     * Stores the latest icon; RadioRes delivers it only while this is registered in onResume or
     * when shown.
     */
    override fun onUpdate(icon: Bitmap) {
        mFreqIcon = icon
    }

    /**
     * While hidden, the icon handler and group listener are removed, so group.check in the band
     * observer fires nothing; on show isSync is cleared and the title redrawn at once.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            RadioRes.require().removeUpdateRadioIconHandler(this)
            radioGroup?.setOnCheckedChangeListener(null)
        } else {
            RadioRes.require().addUpdateRadioIconHandler(this)
            isSync = false
            radioGroup?.setOnCheckedChangeListener(mOnCheckedChangeListener)
            updateTitle.run()
        }
    }

    /**
     * Title and channels refresh immediately here, not debounced; the favorites list is reloaded
     * because updateChannels skips that tab.
     */
    override fun onResume() {
        RadioRes.require().addUpdateRadioIconHandler(this)
        super.onResume()
        updateTitle.run()
        channelsChanged.run()

        radioGroup?.let {
            isSync = false
            it.setOnCheckedChangeListener(mOnCheckedChangeListener)
            if (it.checkedRadioButtonId == R.id.radio_list_favorites) updateList()
        }
    }

    override fun onPause() {
        RadioRes.require().removeUpdateRadioIconHandler(this)
        radioGroup?.setOnCheckedChangeListener(null)
        super.onPause()
    }

    override fun onDestroy() {
        requireContext().contentResolver.unregisterContentObserver(handleLocalAssert)
        super.onDestroy()
    }

    /**
     * Switching FM or AM asks the controller for band 65536 or 0 only when the band really differs
     * and isSync is false; otherwise it just reloads channels after 50 ms. isSync is reset
     * afterwards, so only one programmatic check is ignored.
     */
    private val mOnCheckedChangeListener = object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            when (checkedId) {
                R.id.radio_list_band_fm -> {
                    if (!isFmBand && !isSync) {
                        AutoManager.requestInstance().radioController?.toBand(65536)
                    } else {
                        mHandler.removeCallbacks(channelsChanged)
                        mHandler.postDelayed(channelsChanged, 50)
                    }
                }
                R.id.radio_list_band_am -> {
                    if (isFmBand && !isSync) {
                        AutoManager.requestInstance().radioController?.toBand(0)
                    } else {
                        mHandler.removeCallbacks(channelsChanged)
                        mHandler.postDelayed(channelsChanged, 50)
                    }
                }
                R.id.radio_list_favorites -> updateList()
            }
            if (isSync) isSync = false
        }
    }
    /**
     * Always refreshes the previously highlighted row, then, unless the guard applies, the new
     * one, and stores it; the guard is repeated because updateChannels may change lastPosition
     * during the 300 ms delay.
     */
    inner class UpdateListForIndex(private val changedIndex: Int, val force: Boolean = false) : Runnable {
        override fun run() {
            mAdapter.notifyItemChanged(lastPosition)
            if (!force && (changedIndex < 0 || lastPosition == changedIndex)) return
            mAdapter.notifyItemChanged(changedIndex)
            lastPosition = changedIndex
        }

    }
}
