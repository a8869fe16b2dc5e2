/*
 * Turns remote Messages for the main module into LiveData state on a MainModel, and into calls on
 * EventManager and the video adapters. The base class gets the manager, the model and a list of
 * integers. onReceiver switches on msg.code and guards the ints, strs or flts payload with
 * Utils.checkIndex before reading it. It then posts the decoded value or forwards it, and drops
 * codes with no branch and payloads that fail the guard. The init block derives isRunning from
 * screenOn and mcuOn, so whichever of the two arrives last decides the flag.
 */
package com.valdetra.manger.module.main

import android.content.ComponentName
import android.util.Log
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.BaseModuleObserver
import com.valdetra.manger.module.event.EventManager
import com.valdetra.remote.Message
import com.valdetra.remote.ModuleManager
import com.valdetra.utils.Utils

/**
 * Every write here goes through postValue, which LiveData applies later on the main thread, so a
 * .value read right after a post in this class can still return the older value.
 */
class MainObserver(manager: ModuleManager, model: MainModel) :
    BaseModuleObserver<MainModel>(manager, model, 0, 0, 1, 50, 168, 43, 12, 133, 37, 74,
        7, 28, 68, 69, 70, 39, 101, 2, 31, 26, 4, 178, 177, 138, 182, 179, 134, 139, 179, 151,
        186, 60
    ) {
    override fun onReceiver(msg: Message) {
        Log.e("main", "$msg ${model.isRunning.value}")

        when (msg.code) {
            101 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.speed.postValue(msg.ints[0])
                }
            }

            0 -> {
                // The early return leaves onReceiver entirely, which has the same effect as
                // skipping the branch because nothing follows the when.
                if (!Utils.checkIndex(msg.ints, 0)) return
                model.appId.postValue(msg.ints[0])
            }

            168 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.screenOn.postValue(msg.ints[0])
                }
            }

            1 -> {
                if (!Utils.checkIndex(msg.ints, 0)) return
                model.mcuOn.postValue(msg.ints[0])
            }

            2 -> {
                if (!Utils.checkIndex(msg.ints, 0)) return
                // Only 1 counts as standby, and any other integer posts false.
                model.isStandby.postValue(msg.ints[0] == 1)
            }

            50 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.accOn.postValue(msg.ints[0])
                }
            }

            37 -> {
                if (Utils.checkIndex(msg.ints, 1)) {
                    EventManager.me.onPlayControl(msg.ints[0], msg.ints[1])
                }
            }

            12 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.reversing.postValue(msg.ints[0])
                }
            }

            4 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.isLampOn.postValue(msg.ints[0] == 1)
                }
            }

            43 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.isWeak.postValue(msg.ints[0])
                }
            }

            133 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    EventManager.me.onClick(msg.ints[0])
                }
            }

            138 -> {
                // Two or more strings mean a top-activity update. strs[0] is the package and
                // strs[1] the class name of the ComponentName.
                if (Utils.checkIndex(msg.strs, 1)) {
                    val pkge = msg.strs[0]
                    model.topApp.postValue(msg.strs[0])
                    model.topActivity.postValue(ComponentName(pkge, msg.strs[1]))
                } else if (Utils.checkIndex(msg.strs, 0)) {
                    model.topApp.postValue(msg.strs[0])
                }
            }

            179 -> {
                if (Utils.checkIndex(msg.flts, 2)) {
                    // Only the first three floats are copied, and any further elements are
                    // ignored.
                    val float = floatArrayOf(msg.flts[0], msg.flts[1], msg.flts[2])
                    model.mLocation.postValue(float)
                }
            }

            151 -> {
                if (Utils.checkIndex(msg.ints, 1)) {
                    // ints[0] picks one of six opening flags and ints[1] == 1 means true; for
                    // example ints = [3, 1] posts true to isDoorFrOpened, while a selector outside
                    // 0..5 posts nothing.
                    when (msg.ints[0]) {
                        0 -> model.isHoodOpened.postValue(msg.ints[1] == 1)
                        1 -> model.isTrunkOpened.postValue(msg.ints[1] == 1)
                        2 -> model.isDoorFlOpened.postValue(msg.ints[1] == 1)
                        3 -> model.isDoorFrOpened.postValue(msg.ints[1] == 1)
                        4 -> model.isDoorRlOpened.postValue(msg.ints[1] == 1)
                        5 -> model.isDoorRrOpened.postValue(msg.ints[1] == 1)
                    }
                }
            }

            186 -> {
                if (Utils.checkIndex(msg.strs, 0) && Utils.checkIndex(msg.ints, 0)) {
                    // This guard checks strs and also ints, since the call reads ints[0].
                    EventManager.me.onHandle(module, msg.code, msg.ints[0])
                }
            }

            182 -> {
                if (Utils.checkIndex(msg.ints, 1)) {
                    // The two integers are combined by Utils.make16Int into the single value
                    // stored in mobileLink.
                    model.mobileLink.postValue(
                        Utils.make16Int(
                            msg.ints[0],
                            msg.ints[1]
                        )
                    )
                }
            }

            60-> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    EventManager.me.onTrans(msg.ints[0])
                }
            }

            39 -> {
                if (Utils.checkIndex(msg.ints, 0) && Utils.checkIndex(msg.strs, 0)) {
                    // ints[0] == 1 removes strs[0] from the hidden apps and 0 adds it, while any
                    // other value changes nothing.
                    when (msg.ints[0]) {
                        1 -> {
                            model.removeHideApp(msg.strs[0])
                        }

                        0 -> {
                            model.addHideApp(msg.strs[0])
                        }
                    }

                }
            }

            31 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.mBrightness.postValue(msg.ints[0])
                }
            }

            178 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    model.uiMode.postValue(msg.ints[0])
                }
            }

            139 -> {
                if (Utils.checkIndex(msg.ints, 0)) {
                    // Switching double flash on forces both indicators true. Switching it off
                    // clears neither, so each keeps its last value until a code 134 message
                    // recomputes it.
                    val doFlsh = (msg.ints[0] == 1)
                    model.isTurnLeft.postValue(doFlsh || (model.isTurnLeft.value ?: false))
                    model.isTurnRight.postValue(doFlsh || (model.isTurnRight.value ?: false))
                    model.doubleFlash.postValue(doFlsh)
                }
            }


            134 -> {
                if (!Utils.checkIndex(msg.ints, 0)) return
                val info = msg.ints[0]
                // The doubleFlash value read here may be stale if code 139 was posted very
                // recently, because postValue has not been applied yet. While it is true, both
                // indicators stay on whatever the bits say. For example, info = 0x1000 with df
                // false gives left true and right false.
                val df = model.doubleFlash.value ?: false
                // bit 0x1000 drives the left indicator, bit 0x2000 the right one
                model.isTurnLeft.postValue(df || ((info and 0x1000) != 0))
                model.isTurnRight.postValue(df || ((info and 0x2000) != 0))
            }

            28 -> {
                if (Utils.checkIndex(msg.strs, 0)) {
                    model.defNavi.postValue(msg.strs[0])
                }
            }

            74 -> {
                if (Utils.checkIndex(msg.ints, 1)) {
                    model.isHandbrakeOn.postValue(msg.ints[0] == 1)
                }
            }

            in 68..70 -> {
                // Every registered video adapter receives the same ints as varargs. The inner when
                // needs no else, because the outer range admits only 68, 69 and 70.
                AutoManager.requestInstance().mVideoAdapters.forEach {
                    when (msg.code) {
                        68 -> it.responseVideoId(*msg.ints.clone())
                        69 -> it.responseSignal(*msg.ints.clone())
                        70 -> it.responseFormat(*msg.ints.clone())
                    }
                }

            }

        }
    }

    init {
        // running only while both the screen and the MCU report 1
        model.screenOn.observeForever {
            // Each observer reads the other flag's current value. For example, screenOn posting 1
            // while mcuOn.value is 0 or still null posts false, and the later mcuOn = 1 posts
            // true. observeForever registrations are never removed in this class.
            model.isRunning.postValue(1 == it && model.mcuOn.value == 1)
        }

        model.mcuOn.observeForever {
            model.isRunning.postValue(model.screenOn.value == 1 && it == 1)
        }
    }

}
