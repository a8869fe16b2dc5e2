/*
 * Because the web view is held from onCreate to onDestroy rather than from view creation to view
 * destruction, a fragment whose view is torn down and rebuilt keeps showing the same page.
 * Subclasses override onEngineLoad, onEngineStart and syncVehicleColor; by default onEngineLoad
 * only calls syncVehicleColor.
 */
package com.valdetra.hmi

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.valdetra.launcher.R

/**
 * A web HMI page in a fragment: the web view comes from WebviewPool while the fragment lives and
 * goes back to it in onDestroy. The page's "engine_state" messages become onEngineLoad and
 * onEngineStart; subclasses register themselves with InfoManager to receive them.
 */
abstract class BaseHmiWindow : Fragment(), InfoManager.JsInfoReceiver {
    protected var mWebView: BridgeWebView? = null
    protected var mH: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mH = Handler(Looper.getMainLooper())
        mWebView = WebviewPool.getMe(requireContext()).acquire(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply {
            id = R.id.adas_root
            // A view can have only one parent, and after a rebuild the web view still sits in the
            // previous root, so it is detached before being added here.
            mWebView?.let { (it.parent as? ViewGroup)?.removeView(it); addView(it) }
        }

    override fun onResume() {
        super.onResume()
        // the pool pauses a view it takes back
        mWebView?.onResume()
    }

    override fun onDestroy() {
        // Drops anything still posted on mH so that no queued work touches the web view after it
        // has gone back to the pool.
        mH?.removeCallbacksAndMessages(null)
        mH = null
        mWebView?.let { WebviewPool.getMe(requireContext()).recycle(it) }
        mWebView = null
        super.onDestroy()
    }

    override fun onReceive(info: Info) {
        if (info.event == HMIEvent.ENGINE_STATE) {
            // Any other engine state value is ignored.
            when (info.value) {
                EngineState.ON_LOAD -> onEngineLoad()
                EngineState.ON_START -> onEngineStart()
            }
        }
    }

    /** The page is loaded: it gets the vehicle colour. */
    open fun onEngineLoad() {
        syncVehicleColor()
    }

    /** The page is ready for the vehicle's values. */
    open fun onEngineStart() {}

    open fun syncVehicleColor() {}
}
