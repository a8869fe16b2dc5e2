/*
 * Implements XCoreRemote.OnInitListener with empty connection and licensing callbacks, so both
 * events are ignored.
 */
package com.valdetra.manger

import qin.x_core.client.java.XCoreRemote

class TripManagerXCore21 : XCoreRemote.OnInitListener {
    override fun onConnected(name: String?, connected: Boolean?) {}
    override fun onLicensed(name: String?, licensed: Boolean?) {}
}
