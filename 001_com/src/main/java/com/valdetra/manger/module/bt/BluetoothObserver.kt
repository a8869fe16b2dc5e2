/*
 * Routes coded Message updates from a ModuleManager into the LiveData fields of a BluetoothModel.
 * Code 64 switches multiDevice first, and that flag picks which branch handles the rest of the
 * same message: per-device updates through updateSlaveDevices, or single-device values such as
 * title, artist, times and state. The init block adds observers that derive isConnected and
 * isCalling from bluetoothState. It also schedules updateIcon on manager.mHandler from artist,
 * totalTime and iconPath changes, using pendingState as a shared counter. updateSlaveDevices
 * changes the shared device list under a lock and publishes a copy of it.
 */
package com.valdetra.manger.module.bt

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.valdetra.manger.module.BaseModuleObserver
import com.valdetra.remote.Message
import com.valdetra.remote.ModuleManager
import com.valdetra.utils.Utils

/**
 * Every code that onReceiver handles appears among the integers passed to the base class.
 */
class BluetoothObserver(manager: ModuleManager, model: BluetoothModel) : BaseModuleObserver<BluetoothModel>(
    manager, model, 2, 64, 6, 61 , 62, 7, 9, 51, 26, 1, 0, 13, 28, 2 , 3, 18, 44, 45, 14, 4, 8, 63
) {

    /**
     * Volatile so that a value written in onReceiver is seen by readers on other threads, such as
     * the bluetoothState observer.
     */
    @Volatile
    var multiDevice = false
    /**
     * Backing list for the slave devices, built lazily by its closure on first access and changed
     * only inside updateSlaveDevices while the lock is held.
     */
    private val mDevices by lazy(BluetoothObserverMDevicesClosure2)

    override fun onReceiver(msg: Message) {
        Log.e("BT-Message", "$msg ")
        // Code 64 is handled before the mode branch, so a message that flips the mode is
        // dispatched to the new branch at once.
        when (msg.code) {
            64 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    multiDevice = msg.ints[0] == 1
                    model.isMultiDevice.postValue(multiDevice)
                }
            }
        }
        // In this branch msg.strs[0] is the slave index for every device update. Each closure gets
        // the matched device, and its Boolean result decides whether the list is posted again.
        if (multiDevice) {
            when (msg.code) {
                0 -> {
                    if ( !Utils.checkIndex(msg.strs, 0) ) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure4(msg, this))
                }
                1 -> {
                    if ( !Utils.checkIndex(msg.strs, 0) ) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure3(msg, this))
                }
                2 -> {
                    if ( !Utils.checkIndex(msg.strs, 0) || !Utils.checkIndex(msg.ints, 0) ) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure9(msg, this))
                }
                3 -> {
                    if ( !Utils.checkIndex(msg.strs, 0) || !Utils.checkIndex(msg.ints, 0) ) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure6(msg, this))
                }
                4 -> {
                    if ( !Utils.checkIndex(msg.strs, 0) || !Utils.checkIndex(msg.ints, 0) ) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure7(msg, this))
                }
                6 -> {
                    if (!Utils.checkIndex(msg.strs, 1)) return
                    // Code 6 is the only case that passes a MAC. It alone can add a device,
                    // re-index one or remove one, and it always posts because no callback is
                    // given.
                    updateSlaveDevices(model.mDevices, msg.strs[0], msg.strs[1] ,  null)
                }
                7 -> {
                    if ( !Utils.checkIndex(msg.strs, 1) ) return
                    // A null name becomes an empty string, and the result of updateName decides
                    // whether the list is posted.
                    updateSlaveDevices(model.mDevices, msg.strs[0], null, { it.updateName(msg.strs[1] ?: "") })
                }
                8 -> {
                    if (!Utils.checkIndex(msg.strs, 1)) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure17(msg))
                }
                13 -> {
                    if ( !Utils.checkIndex(msg.strs, 0) || !Utils.checkIndex(msg.ints, 0)) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure5(msg, this))
                }
                14 -> {
                    // The local MAC is not a per-device value, so it is posted directly as in
                    // single-device mode.
                    if (Utils.checkIndex(msg.strs, 0)) model.localMac.postValue(msg.strs[0])
                }
                18 -> {
                    if ( !multiDevice || !Utils.checkIndex(msg.strs, 0) || !Utils.checkIndex(msg.ints, 0) ) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure11(msg))
                }
                26 -> {
                    if ( !Utils.checkIndex(msg.strs, 0) ) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure2(msg, this))
                }
                28 -> {
                    if ( !Utils.checkIndex(msg.strs, 0) || !Utils.checkIndex(msg.ints, 0) ) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure8(msg, this))
                }
                44 -> {
                    if ( !multiDevice || !Utils.checkIndex(msg.strs, 0) || !Utils.checkIndex(msg.ints, 0) ) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure12(msg))
                }
                45 -> {
                    if ( !multiDevice || !Utils.checkIndex(msg.strs, 0) || !Utils.checkIndex(msg.ints, 0)) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure13(msg))
                }
                51 -> {
                    if (!Utils.checkIndex(msg.strs, 1)) return
                    updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure10(msg, this))
                }
                61 -> {
                    if (Utils.checkIndex(msg.ints, 0) && Utils.checkIndex(msg.strs, 0) ) updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure14(msg, this))
                }
                62 -> {
                    if (Utils.checkIndex(msg.ints, 0) && Utils.checkIndex(msg.strs, 0) ) updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure15(msg, this))
                }
                63 -> if (Utils.checkIndex(msg.strs, 1)) updateSlaveDevices(model.mDevices, msg.strs[0], null ,  BluetoothObserverHandleMultiDevModeClosure16(msg))
            }
        } else {
            // In single-device mode each code maps straight onto one model field, and a missing
            // int payload leaves the field unchanged.
            when (msg.code) {
                0 -> {
                    // Title, artist (code 1) and album (code 26) are cleared to an empty string
                    // when the payload is missing, so stale track text is not left showing.
                    if (!Utils.checkIndex(msg.strs, 0)) {
                        model.title.postValue("")
                        return
                    }
                    model.title.postValue(msg.strs[0] ?: "")
                }
                1 -> {
                    if (!Utils.checkIndex(msg.strs, 0)) {
                        model.artist.postValue("")
                        return
                    }
                    model.artist.postValue(msg.strs[0] ?: "")
                }
                2 -> {
                    if (!Utils.checkIndex(msg.ints, 0)) return
                    model.totalTime.postValue(msg.ints[0])
                }
                3 -> {
                    if (!Utils.checkIndex(msg.ints, 0)) return
                    model.playTrack.postValue(msg.ints[0])
                }
                4 -> {
                    if (!Utils.checkIndex(msg.ints, 0)) return
                    model.totalTrack.postValue(msg.ints[0])
                }
                6 -> {
                    if (!Utils.checkIndex(msg.strs, 0)) return
                    model.connectedDevMac.postValue(msg.strs[0] ?: "")
                }
                7 -> {
                    if (!Utils.checkIndex(msg.strs, 0)) return
                    model.connectedDevName.postValue(msg.strs[0] ?: "")
                }
                9 -> {
                    if (!Utils.checkIndex(msg.ints, 0)) {
                        return
                    }
                    model.bluetoothState.postValue(msg.ints[0])
                    // Any positive state counts as A2DP connected: 0 gives false and 2 gives true.
                    // isConnected is derived separately by the bluetoothState observer in init.
                    model.isA2dpConnected.postValue(msg.ints[0] > 0)

                }
                13 -> {
                    if (!Utils.checkIndex(msg.ints, 0)) return
                    // Only exactly 1 means playing; 0, 2 or any other value gives false.
                    model.isBtAvPlaying.postValue(msg.ints[0] == 1)
                }
                14 -> {
                    if (!Utils.checkIndex(msg.strs, 0)) return
                    model.localMac.postValue(msg.strs[0])
                }
                26 -> {
                    if (!Utils.checkIndex(msg.strs, 0)) {
                        model.album.postValue("")
                        return
                    }
                    model.album.postValue(msg.strs[0] ?: "")
                }
                28 -> {
                    if (!Utils.checkIndex(msg.ints, 0)) return
                    model.playTime.postValue(msg.ints[0])
                }
                44 -> {
                    if (!Utils.checkIndex(msg.strs, 0)) return
                    model.phoneBattery.postValue(msg.strs[0] ?: "")
                }
                45 -> {
                    if (!Utils.checkIndex(msg.ints, 0)) return
                    model.phoneSignal.postValue(msg.ints[0])
                }
                51 -> {
                    if (!Utils.checkIndex(msg.strs, 0)) return
                    model.iconPath.postValue(msg.strs[0] ?: "")
                }
            }
        }
    }
    /**
     * Shared by the observers in init: 2 after an artist change schedules the icon update, 3 after
     * a totalTime change and 4 once an icon path arrived; reset puts it back to 0.
     */
    var pendingState = 0

    /**
     * Properties and init blocks run in declaration order, so updateIcon and reset already exist
     * when the observers below refer to them.
     */
    val updateIcon = BluetoothObserverUpdateIconClosure(model, this, manager)

    val reset = Runnable {
        pendingState = 0
    }

    init {

        val bluetoothState = model.bluetoothState
        // Example: state 4 is outside the first set and inside the second, so connected and
        // calling are both true. State 6 gives false for both.
        val stateDisconnected = intArrayOf(0, 6, 1)
        val stateCalling = intArrayOf(5, 4, 3)
        // observeForever has to be called on the main thread, so this observer must be constructed
        // there.
        bluetoothState.observeForever {
            // In multi-device mode the connection flags are not derived from this single state.
            if (multiDevice) return@observeForever
            Log.e("Bt", "======>>> $model bluetoothState: $it")
            val connected = !stateDisconnected.contains(it)
            Log.e("Bt", "======>>> $model connected: $connected")
            model.isCalling.postValue(stateCalling.contains(it))
            model.isConnected.postValue(connected)
        }
        val artist = model.artist
        artist.observeForever {
            // Example: at 0, a new artist sets 2 and schedules updateIcon after 1500 ms. The next
            // two artist changes only count down to 1 and then 0. The third change schedules
            // again, unless totalTime or an icon path has raised the counter to 3 or more.
            if (it.isNullOrEmpty()) return@observeForever
            if (pendingState >= 3) return@observeForever
            if (pendingState > 0) {
                pendingState--
                return@observeForever
            }
            pendingState = 2
            // Pending callbacks are removed before posting, so bursts of changes lead to one
            // delayed update.
            manager.mHandler.removeCallbacks(reset)
            manager.mHandler.removeCallbacks(updateIcon)
            manager.mHandler.postDelayed(updateIcon, 1500)
        }
        val totalTime = model.totalTime
        totalTime.observeForever {
            // Once an icon has arrived (state 4), a positive duration is ignored. A zero or
            // negative one drops the state back to 3 and schedules a new icon update.
            if (it > 0 && pendingState >= 4) return@observeForever
            pendingState = 3
            manager.mHandler.removeCallbacks(reset)
            manager.mHandler.removeCallbacks(updateIcon)
            manager.mHandler.postDelayed(updateIcon, 1500)
        }
        val iconPath = model.iconPath
        iconPath.observeForever {
            // An empty path is ignored. A real one sets state 4, cancels any delayed update and
            // runs updateIcon at once on the observer thread.
            if (it.isEmpty()) {
                return@observeForever
            }
            pendingState = 4
            manager.mHandler.removeCallbacks(reset)
            manager.mHandler.removeCallbacks(updateIcon)
            updateIcon.run()
        }
    }

    /**
     * Returns the lazy backing list itself, while updateSlaveDevices publishes copies of it.
     */
    fun getSlaveDevices(): MutableList<SlaveDevice> {
        return mDevices
    }

    private fun updateSlaveDevices(mDevices: MutableLiveData<List<SlaveDevice>>,
                                   index: String,
                                   mac: String?,
                                   function: ((SlaveDevice) -> Boolean)?
    ) {
        // Locks on the observer instance so that lookups, adds and removes on the shared list do
        // not interleave across threads.
        synchronized(this) {
            var device: SlaveDevice? = null
            // A real MAC takes priority over the index. The existing entry with that MAC gets the
            // new index, or a new entry is added. The all-zero or empty MAC never creates an entry.
            if (mac != null && mac != MAC_EMPTY && mac.isNotEmpty()) {
                try {
                    // first throws when nothing matches, and the empty catch turns that into a
                    // null device.
                    device = getSlaveDevices().first { it.mac == mac }
                } catch (e: Exception) {
                }
                if (device == null) {
                    device = SlaveDevice(index, mac)
                    getSlaveDevices().add(device)
                } else {
                    device.index = index
                }
            }

            // Without a usable MAC the device is found by index alone. If no entry has that index,
            // the update is dropped and nothing is posted.
            if (device == null) {
                try {
                    device = getSlaveDevices().first { it.index == index }
                } catch (e: Exception) {
                }
            }
            device ?: return@synchronized
            // An all-zero or empty MAC drops the device from the list
            if (mac != null && (mac == MAC_EMPTY || mac.isNullOrEmpty())) {
                // The device is cleared and removed, but the callback below still receives it.
                device.reset()
                getSlaveDevices().remove(device)
            }
            // A null callback compares as not false, so a MAC-only update always posts; only an
            // explicit false skips posting.
            if (function?.invoke(device) != false) {
                Log.e("Bt", " ===>> update SlaveDevice ${getSlaveDevices().toTypedArray().contentToString()}")
                // A copy is posted so that LiveData consumers never hold the list that later
                // updates change.
                mDevices.postValue(getSlaveDevices().toMutableList())
            }
        }
    }
}
