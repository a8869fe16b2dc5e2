/*
 * Copies three tilt angles from sensor messages with code 9 into the vehicle model.
 */
package com.valdetra.manger.module.vehicle

import com.valdetra.manger.module.BaseModuleObserver
import com.valdetra.remote.Message
import com.valdetra.remote.ModuleManager
import com.valdetra.utils.Utils

class SensorObserver(manager: ModuleManager,model: VehicleModel) : BaseModuleObserver<VehicleModel>(manager, model, 19, 9) {
    override fun onReceiver(msg: Message) {
      when(msg.code) {
          9 -> {
              // Needs index 2 so all three floats exist; index 1 feeds zAngle and index 2 feeds
              // yAngle.
              if (Utils.checkIndex(msg.flts,2)) {
                  model.xAngle.postValue(msg.flts[0])
                  model.yAngle.postValue(msg.flts[2])
                  model.zAngle.postValue(msg.flts[1])

              }
          }
      }
    }
}
