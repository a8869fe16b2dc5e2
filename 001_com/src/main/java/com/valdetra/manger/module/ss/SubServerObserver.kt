/*
 * Updates the main model's city from the first string of subserver messages with code 0.
 */
package com.valdetra.manger.module.ss

import android.util.Log

import com.valdetra.manger.module.BaseModuleObserver
import com.valdetra.manger.module.main.MainModel
import com.valdetra.remote.Message
import com.valdetra.remote.ModuleManager
import com.valdetra.utils.Utils

class SubServerObserver(manager: ModuleManager, model: MainModel) : BaseModuleObserver<MainModel>(manager, model, 1, 0) {

    override fun onReceiver(msg: Message) {
        Log.e("radio", " xxx ==========    " + msg + "   old city : " + model.city.value)
        when (msg.code) {
            0 -> {
                if (Utils.checkIndex(msg.strs, 0)) {
                    var string = msg.strs[0]
                    // The foreign flag comes from the ro.client.foreign property and is false by
                    // default.
                    val foreign = Utils.getPropForBoolean("ro.client.foreign",false)
                    val chinese = Utils.containsChinese(string)
                    // 当设备为国外单位 且 获取的城市为中文时，设置为 DEF
                    if (foreign && chinese) {
                        string = "DEF"
                    }
                    // Posting only on change spares observers repeat updates, but the check reads
                    // the current value, so a post still pending is not seen.
                    if (model.city.value != string) {
                        model.city.postValue(string)
                    }
                }
            }
        }
    }
}
