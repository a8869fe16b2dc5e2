/*
 * These tests check two x_core rules. RemoteCallback forwards only the command ids enabled on it,
 * and BaseModule keeps, per observer, the command ids it registered and delivers updates only for
 * those. cmd() builds a bundle carrying one command id.
 */
package qin.x_core

import android.app.Application
import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import qin.utils.LooperExecutor
import qin.x_core.aidl.IDataObserver
import qin.x_core.client.java.RemoteCallback
import qin.x_core.client.java.XCore
import qin.x_core.server.BaseModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XCoreRulesTest {
    private fun cmd(id: Int) = XCore.BundleBuilder().putCmdId(id).build()

    @Test
    fun remoteCallbackForwardsOnlyEnabledCodes() {
        val got = ArrayList<Int>()
        // The lambda records the command id of every bundle the callback forwards.
        val callback = RemoteCallback(0) { _, data -> got.add(XCore.cmdIdOf(data)) }
        callback.enable(3)
        callback.enable(4)
        // disEnable(4) undoes the earlier enable. 5 was never enabled and the empty Bundle has no
        // id, so only 3 gets through.
        callback.disEnable(4)
        listOf(3, 4, 5).forEach { callback.onDataChanged(cmd(it)) }
        callback.onDataChanged(Bundle())
        assertEquals(listOf(3), got)
    }

    @Test
    fun baseModuleRegistersByCmdIdsAnswersAtOnceOnlyWhenAskedAndUnregisters() {
        val atOnce = ArrayList<Int>()
        val module = object : BaseModule(0, LooperExecutor(Looper.getMainLooper())) {
            override fun onHandle(args: Bundle) {}
            override fun onRegister(observer: IDataObserver, cmdId: Int) { atOnce.add(cmdId) }
        }
        val got = ArrayList<Int>()
        val observer = object : IDataObserver.Stub() {
            override fun onDataChanged(data: Bundle) { got.add(XCore.cmdIdOf(data)) }
        }
        // enableAtOnce makes onRegister run for 3 and 4 right away. The registration for 25
        // without the flag does not.
        module.register(observer, XCore.BundleBuilder().putCmdIds(3, 4).enableAtOnce(true).build())
        module.register(observer, XCore.BundleBuilder().putCmdIds(25).build())
        assertEquals(listOf(3, 4), atOnce)

        // This drops only 4 for this observer. 3 and 25 are still delivered, and 26 was never
        // registered.
        module.unregister(observer, XCore.BundleBuilder().putCmdIds(4).build())
        listOf(3, 4, 25, 26).forEach { module.onDataUpdate(cmd(it)) }
        assertEquals(listOf(3, 25), got)
    }
}
