/*
 * Decodes vehicle messages and posts the results into VehicleModel, choosing the field by message
 * code. Codes 0 to 5 carry body open flags, 1000 carries the CAN ID and 1033 the bearing. Code
 * 1049 is a container: its first int selects tyre pressure, driving range or gear, and its second
 * int holds the payload. Every branch first checks that the int array is long enough and returns
 * without posting otherwise. Values are posted with postValue, so this can run off the main
 * thread.
 */
package com.valdetra.manger.module.vehicle

import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.BaseModuleObserver
import com.valdetra.remote.Message
import com.valdetra.remote.ModuleManager
import com.valdetra.utils.Utils

class VehicleObserver(manager: ModuleManager, model: VehicleModel) : BaseModuleObserver<VehicleModel>(manager, model, 7, 1000, 0, 1,2,3,4,5,1033,1049) {

    override fun onReceiver(msg: Message) {
        when (msg.code) {
            0 -> {
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                // Only 1 counts as open; any other value posts false.
                model.mHood.postValue(msg.ints[0] == 1)
            }
            1 -> {
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                model.mDoorLf.postValue(msg.ints[0] == 1)
            }
            2 -> {
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                // Code 2 is right front and code 3 is left rear, so the codes do not follow the
                // model's field order.
                model.mDoorRf.postValue(msg.ints[0] == 1)
            }
            3 -> {
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                model.mDoorLr.postValue(msg.ints[0] == 1)
            }
            4 -> {
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                model.mDoorRr.postValue(msg.ints[0] == 1)
            }
            5 -> {
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                model.mTrunk.postValue(msg.ints[0] == 1)
            }
            1000 -> {
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                model.mCanId.postValue(msg.ints[0])

            }
            1033 -> {
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                val speed = msg.ints[0]

                // The bearing stays unchanged unless both this value and the main model's speed
                // are above zero; a null speed throws at the !! below.
                if (speed > 0) {
                    val gps = AutoManager.requestInstance().mainModel.speed.value
                    if (gps!!.toInt() > 0) {
                        model.mBearing.postValue(msg.ints[0])
                    }
                }
            }
            1049 -> {
                if (!Utils.checkIndex(msg.ints, 0)) {
                    return
                }
                // ints[0] picks the sub-message, and values other than 8, 5 and 4 are ignored.
                when (msg.ints[0]) {

                    // 胎压
                    8 -> {
                        if (!Utils.checkIndex(msg.ints,1)) {
                            return
                        }
                        val value = msg.ints[1]

                        // Packed as bits 0-7 raw pressure, bits 8-11 wheel and bits 12-15 unit
                        // code. For example, 281 gives raw 25, wheel 1 and unit 0, so the left
                        // front reads 25 × 0.1 = 2.5 Bar.
                        val rawPressure = value and 255
                        val wheel = value shr 8 and 15
                        val unitCode = value shr 12 and 15
                        var scale = 1.0f
                        // Unit codes above 2 keep a scale of 1.0 and are labelled Bar below.
                        when (unitCode) {
                            0 -> {
                                scale = 0.1f
                            }
                            1 -> {
                                scale = 1.0f
                            }
                            2 -> {
                                scale = 2.5f
                            }
                        }
                        // The unit is posted even when the wheel number is not 1 to 4 and no
                        // pressure is stored.
                        model.mTirePressureUnit.postValue((when (unitCode) {
                            0 -> "Bar"
                            1 -> "PSI"
                            2 -> "2.5KPA"
                            else -> "Bar"
                        }))

                        // Wheels 1 and 2 are the left front and rear, 3 and 4 the right front and
                        // rear; any other wheel number posts nothing.
                        when (wheel) {
                            1 -> {
                                model.mTirePressureLf.postValue(rawPressure.toFloat() * scale)
                            }
                            2 -> {
                                model.mTirePressureLr.postValue(rawPressure.toFloat() * scale)
                            }
                            3 -> {
                                model.mTirePressureRf.postValue(rawPressure.toFloat() * scale)
                            }
                            4 -> {
                                model.mTirePressureRr.postValue(rawPressure.toFloat() * scale)
                            }
                        }
                    }

                    // 里程油量
                    5 -> {
                        if (!Utils.checkIndex(msg.ints, 1)) {
                            return
                        }
                        // The range is posted as received, without scaling.
                        model.mDrivingRange.postValue(msg.ints[1])
                    }

                    // 变速杆
                    4 -> {
                        if (!Utils.checkIndex(msg.ints, 1)) {
                            return
                        }
                        val value = msg.ints[1]

                        // The codes match each Gear's gearValue, and anything outside 1 to 10
                        // becomes P.
                        model.mGear.postValue(when (value) {
                           1 -> { Gear.D }
                           2 -> { Gear.N }
                           3 -> { Gear.R }
                           4 -> { Gear.P }
                           5 -> { Gear.D1 }
                           6 -> { Gear.D2 }
                           7 -> { Gear.D3 }
                           8 -> { Gear.D4 }
                           9 -> { Gear.D5 }
                           10 -> { Gear.S }
                           else -> Gear.P
                       })
                    }
                }
            }

        }
    }

}
