/*
 * Base for launcher cards that can open an expanded media view. Expanding registers this card in
 * the shared MediaExpand under bindId, then starts that view with fade animations. A card expands
 * itself on attach when the PiP window is known not to be showing.
 */
package com.valdetra.launcher.style

import android.content.Context
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.base.CardModel
import com.valdetra.launcher.style.media.MediaExpand
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.main.MainModel

abstract class CardFragment : StyleFragment, CardModel {

    constructor(contentLayoutId: Int) : super(contentLayoutId)
    constructor() : super()

    /**
     * Key under which this card is registered in MediaExpand; subclasses override it, and it is 0
     * by default.
     */
    open val bindId: Int = 0

    private val mediaExpand = MediaExpand.me

    val bluetoothModel: BluetoothModel by lazy {
        LauncherApplication.me.getViewModelProvider()[BluetoothModel::class.java]
    }

    val mainModel: MainModel by lazy {
        LauncherApplication.me.getViewModelProvider()[MainModel::class.java]
    }

    override fun expandFragment(): ExpandFragment {
        mediaExpand.let {
            // Only during an active call is the media type switched to this card's bindId; a null
            // or false call state leaves it unchanged.
            if (bluetoothModel.isCalling().value == true) {
                it.setMediaType(bindId)
            }
            // A negative indexOfKey means the key is absent, so only the first card registered for
            // a bindId is kept, and later cards with the same key do not replace it.
            if (it.mCards.indexOfKey(bindId) < 0) {
                it.mCards.put(bindId, this)
            }
            return it
        }
    }

    override fun expand() {
        startFragmentWithAnimator(this, expandFragment().apply {
            setExpand(true)
        }, R.anim.fade_enter, R.anim.fade_exit)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only an explicit false triggers expansion; a null value, meaning the state is unknown,
        // does not.
        if (StyleModel.pipWindowShowing.value == false) {
            expand()
        }
    }
}
