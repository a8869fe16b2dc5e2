/*
 * Drives the expanded media panel: a RadioGroup of tabs selects a media type number, and each type
 * is paired with a content fragment swapped into R.id.media_content. The current type is read from
 * mainModel.appId, except while bluetoothModel reports a call, when the existing type is kept. Tab
 * changes run through fixPage, which asks AutoManager to open that app id and then replaces the
 * content. When the tabs are checked from code, the listener is detached first and reattached
 * afterwards, so that setting a tab does not call fixPage.
 */
package com.valdetra.launcher.style.media

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.style.CardFragment
import com.valdetra.launcher.style.ExpandFragment
import com.valdetra.launcher.style.StyleFragment
import com.valdetra.launcher.style.StyleModel
import com.valdetra.launcher.style.media.content.BtMusicContent
import com.valdetra.launcher.style.media.content.MusicContent
import com.valdetra.launcher.style.media.content.OnlineContent
import com.valdetra.launcher.style.media.content.RadioContent
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.main.MainModel

class MediaExpand : ExpandFragment(R.layout.auto_style_host_media_expand) {
    val mainModel: MainModel by lazy {
        LauncherApplication.getMe().getViewModelProvider().get(MainModel::class.java)
    }
    private val bluetoothModel: BluetoothModel by lazy {
        LauncherApplication.getMe().getViewModelProvider().get(BluetoothModel::class.java)
    }

    companion object {
        /**
         * me holds one instance, built the first time the companion object is accessed.
         */
        val me = MediaExpand()
    }
    private var mediaType = 0
    /**
     * This is always null, so setType(10) finds no fragment and posts pipWindowShowing instead of
     * replacing the content.
     */
    private val thirdContent: StyleFragment? = null;
    /**
     * close() acts only while this is true and then clears it, so a second close does nothing
     * until setExpand(true) is called.
     */
    private var isExpand = true
    private var radioGroup : RadioGroup? = null
    private var musicContent: StyleFragment? = MusicContent()
    private var radioContent: StyleFragment? = RadioContent()
    private var btMusicContent: StyleFragment? = BtMusicContent()
    private var onlineContent: StyleFragment? = OnlineContent()

    override fun isExpand() = isExpand
    override fun setExpand(isExpand: Boolean) {
        this.isExpand = isExpand
    }
    override fun getMediaType() = mediaType
    override fun setMediaType(mediaType: Int) {
        if(this.mediaType != mediaType) {
            // While isCalling is true the requested type is dropped; a null isCalling value counts
            // as not calling.
            this.mediaType = if (bluetoothModel.isCalling().value != true) mediaType else this.mediaType
        }
    }

    /**
     * Maps appId to a tab, and app ids with no tab (such as 10 or 0) do nothing. For example,
     * appId 3 with the music tab checked: the listener is removed, the btav tab is checked, and
     * fixPage(3) runs directly; appId already equals 3, so only the content is replaced.
     */
    private val fixPageRunner = Runnable {
        val appId = mainModel.appId.value ?: 0
        when (appId) {
            1 -> R.id.style_media_radio
            8 -> R.id.style_media_music
            3 -> R.id.style_media_btav
            7 -> R.id.style_media_fm
            else -> null
        }?.let { checkId ->
            radioGroup?.run {
                if(checkedRadioButtonId != checkId) {
                    setOnCheckedChangeListener(null)
                    check(checkId)
                    fixPage(mainModel.appId.value ?: 0)
                }
            }
            radioGroup?.setOnCheckedChangeListener(mOnCheckedChangeListener)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("Qin"," onViewCreated goto type  -- ${getMediaType()}")
        radioGroup = view.findViewById(R.id.tab_layout)
        // During a call every tab is made unclickable, so the user cannot change the media type.
        bluetoothModel.isCalling().observe(viewLifecycleOwner) { isCalling ->
            radioGroup?.findViewById<RadioButton>(R.id.style_media_music)?.setClickable(!isCalling)
            radioGroup?.findViewById<RadioButton>(R.id.style_media_radio)?.setClickable(!isCalling)
            radioGroup?.findViewById<RadioButton>(R.id.style_media_btav)?.setClickable(!isCalling)
            radioGroup?.findViewById<RadioButton>(R.id.style_media_fm)?.setClickable(!isCalling)
        }
        val fmBtn : View = view.findViewById<View>(R.id.style_media_fm)!!
        // The fm tab, which maps to type 7, is shown only when the online_enable boolean resource
        // is true.
        fmBtn.visibility = if(resources.getBoolean(R.bool.online_enable)) View.VISIBLE else View.GONE
        checkMediaType()
        setType(getMediaType())
        //重新回到MediaContent,切换正确的内容
        bluetoothModel.isCalling().observe(viewLifecycleOwner) { isCalling ->
            if (!isCalling) {
                mH?.run {
                    removeCallbacks(fixPageRunner)
                    postDelayed(fixPageRunner, 200)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            radioGroup?.setOnCheckedChangeListener(null)
        } else {
            checkMediaType()
            setType(getMediaType())
            // Types 8, 10 and any unmapped type all check the music tab.
            radioGroup?.check(when (getMediaType()) {
                1 -> R.id.style_media_radio
                3 -> R.id.style_media_btav
                7 -> R.id.style_media_fm
                else -> R.id.style_media_music
            })
            radioGroup?.setOnCheckedChangeListener(mOnCheckedChangeListener)
        }
    }

    override fun onResume() {
        Log.e("Qin"," onResume goto type  -- ${getMediaType()}")
        super.onResume()
        checkMediaType()
        setType(getMediaType())
        // onPause detached the listener, so this check() normally does not reach fixPage, and the
        // listener is attached again only afterwards.
        radioGroup?.check(when (getMediaType()) {
            1 -> R.id.style_media_radio
            3 -> R.id.style_media_btav
            7 -> R.id.style_media_fm
            else -> R.id.style_media_music
        })
        radioGroup?.setOnCheckedChangeListener(mOnCheckedChangeListener)
    }

    override fun onPause() {
        radioGroup?.setOnCheckedChangeListener(null)
        super.onPause()
    }
    
    override fun close() {
        if (!isExpand) return
        setExpand(false)
        cardFragment()?.let {
            startFragmentWithAnimator(this, it, R.anim.fade_enter, R.anim.fade_exit)
        }
    }

    /**
     * Builds the card for the current type on first use and stores it in mCards under that type;
     * types other than 1, 3, 7, 8 and 10 store nothing and the result stays null.
     */
    override fun cardFragment(): CardFragment? {
        checkMediaType() //判断当前媒体类型
        if (super.cardFragment() == null) {
            when (getMediaType()) {
                1 -> mCards.put(getMediaType(), StyleRadioWidget())
                3 -> mCards.put(getMediaType(), StyleBtMusicWidget())
                8 -> mCards.put(getMediaType(), StyleMusicWidget())
                10 -> mCards.put(getMediaType(), StyleMediaWidget())
                7 -> mCards.put(getMediaType(), StyleOnlineWidget())
            }
        }
        return super.cardFragment()
    }

    private fun setType(type: Int) {
        Log.e("Home"," setType goto type $type -- last: ${getMediaType()}")
        val f : StyleFragment? = when (type) {
            1 -> radioContent
            3 -> btMusicContent
            10 -> thirdContent
            7 -> onlineContent
            else -> musicContent
        }

        if(f==null){
            StyleModel.pipWindowShowing.postValue(true)// 第三方切为默认模式下，进行PIP
        }
        if(f!=null) {
            replayContent(R.id.media_content, f, R.anim.fade_enter, R.anim.fade_exit)
        }
    }

    /**
     * Ids with no mapping give 0; fixPage(0) then neither opens an app nor replaces content.
     */
    val mOnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        val r_id_music = R.id.style_media_music
        val r_id_radio = R.id.style_media_radio
        val r_id_btav = R.id.style_media_btav
        Log.e("Home","------- $group  $checkedId $r_id_music $r_id_radio $r_id_btav")
        val newMediaType = when (checkedId) {
            r_id_music -> { 8 }
            r_id_radio -> { 1 }
            r_id_btav -> { 3 }
            R.id.style_media_fm -> { 7 }
            else -> 0
        }
        fixPage(newMediaType)
    }

    private fun checkMediaType(): Int {
        // Returns the current type during a call. Otherwise appId is used, with null becoming 8,
        // and any value outside 1, 3, 7, 8 and 10 also becomes 8 (appId 5 gives 8).
        val type: Int = if (bluetoothModel.isCalling().value == true) {
            getMediaType()
        } else {
            mainModel.appId.value ?: 8
        }
        val newMediaType = when (type) {
            1 -> type //收音机
            3 -> type //蓝牙音乐
            10 -> type //第三方
            7 -> type //在线音乐
            8 -> type //默认音乐
            else -> 8
        }
        Log.e("Home"," goto type $newMediaType  -- ${getMediaType()}")
        if(newMediaType != getMediaType()){
            setMediaType(newMediaType)
        } else {
            // The type is unchanged and equals 10, so picture-in-picture is posted again on every
            // check.
            if (getMediaType() == 10) {
                StyleModel.pipWindowShowing.postValue(true)// 第三方切为默认模式下，进行PIP
            }
        }
        return newMediaType
    }

    /**
     * For example, newMediaType 3 while appId is 8: openAppId(3) is called, the type becomes 3
     * unless a call is active, and btMusicContent replaces the content with fast_exit. Type 10
     * still calls openAppId but has no content to show.
     */
    fun fixPage(newMediaType: Int) {
        Log.e("Home"," fixPage from: $newMediaType")
        val content : StyleFragment? = when (newMediaType) {
            1 -> radioContent
            3 -> btMusicContent
            8 -> musicContent
            7 -> onlineContent
            else -> null
        }

        if (newMediaType > 0 && mainModel.appId.value != newMediaType) {
            AutoManager.requestInstance().openAppId(newMediaType)
            if (newMediaType != getMediaType()) {
                setMediaType(newMediaType)
            }
        }

        content?.let { replayContent(R.id.media_content, it, R.anim.fade_enter, R.anim.fast_exit) }
    }
}
