/*
 * Builds and holds one process-wide hub that wires a remote ModuleManager to per-feature view
 * models, observers and controllers, chosen by flags when it is created. createAutoManager must
 * run before requestInstance. The private constructor sets the application first, then creates the
 * main observer and controller, and only those optional ones whose flags are set. Models and the
 * ModuleManager are created lazily from the application on first use. App switching runs through
 * openAppId and the appId LiveData: a requested id stays pending and is sent again until the main
 * model reports it.
 */
package com.valdetra.manger

import com.valdetra.manger.module.adas.AdasModel
import com.valdetra.manger.module.adas.AdasObserver
import com.valdetra.manger.module.bt.BluetoothController
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.bt.BluetoothObserver
import com.valdetra.manger.module.main.MainController
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.main.MainObserver
import com.valdetra.manger.module.radio.RadioController
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioObserver
import com.valdetra.manger.module.sound.SoundController
import com.valdetra.manger.module.sound.SoundModel
import com.valdetra.manger.module.sound.SoundObserver
import com.valdetra.manger.module.ss.SubServerObserver
import com.valdetra.manger.module.vehicle.SensorObserver
import com.valdetra.manger.module.vehicle.VehicleModel
import com.valdetra.manger.module.vehicle.VehicleObserver
import com.valdetra.manger.module.video.VideoAdapter
import com.valdetra.remote.ModuleManager
import syu.base.BaseApp

class AutoManager {

    private lateinit var application: BaseApp
    // app id requested through openAppId, cleared once the main model reports it
    private var pendingAppId = 0
    private val videoAdapters = arrayListOf<VideoAdapter>()
    /**
     * Built on first access from application; every observer and controller on the main path
     * shares this one instance, and the constructor's first use of moduleManager is what creates
     * it.
     */
    private val _moduleManager by lazy { ModuleManager(application) }
    /**
     * Each model is fetched from the application the first time it is read, so models for disabled
     * features are only requested if their getter is called.
     */
    private val _mainModel by lazy { application.getViewModel<MainModel>(MainModel::class.java) }

    private val _radioModel by lazy { application.getViewModel<RadioModel>(RadioModel::class.java) }
    private val _soundModel by lazy { application.getViewModel<SoundModel>(SoundModel::class.java) }

    private val _btModel by lazy { application.getViewModel<BluetoothModel>(BluetoothModel::class.java) }

    /**
     * Shared by VehicleObserver and SensorObserver, so enabling both flags feeds one model.
     */
    private val _vehicleModel by lazy { application.getViewModel<VehicleModel>(VehicleModel::class.java) }

    private val _adasModel by lazy { application.getViewModel<AdasModel>(AdasModel::class.java) }

    /**
     * Returns the backing list itself under a read-only type, so later adds and removals show
     * through to anyone holding this reference.
     */
    val mVideoAdapters: List<VideoAdapter>
        get() {
            return videoAdapters
        }

    fun getAdasModel():AdasModel{
        return _adasModel;
    }

    fun getBluetoothModel(): BluetoothModel {
        return _btModel
    }

    fun getRadioModel(): RadioModel {
        return _radioModel
    }

    fun getSoundModel(): SoundModel {
        return _soundModel
    }

    fun getVehicleModel(): VehicleModel {
        return _vehicleModel
    }

    val moduleManager: ModuleManager
        get() {
            return _moduleManager
        }
    val mainModel: MainModel
        get() {
            return _mainModel
        }

    /**
     * Assigned in the constructor, so it is always present; the other controllers stay null unless
     * their feature flag was set.
     */
    val mainController: MainController
    var btController: BluetoothController? = null
    var radioController: RadioController? = null
    var soundController: SoundController? = null

    companion object {
        var instance: AutoManager? = null


        /**
         * Only the first call builds the manager; later calls return the existing one and their
         * flags have no effect. Every flag defaults to false, so only the main observer and
         * controller exist unless features are enabled.
         */
        fun createAutoManager(
            context: BaseApp,
            subServer: Boolean = false,
            enableRadio: Boolean = false,
            enableBt: Boolean = false,
            enableSound: Boolean = false,
            enableVehicle: Boolean = false,
            enableSensor: Boolean = false,
            enableAdas:Boolean = false
        ): AutoManager {

            if (instance == null) {
                synchronized(this) {
                    instance = AutoManager(
                        context,
                        subServer,
                        enableRadio,
                        enableBt,
                        enableSound,
                        enableVehicle,
                        enableSensor,
                        enableAdas
                    )
                }
            }
            return instance!!
        }

        /**
         * Throws RuntimeException if createAutoManager has not run yet.
         */
        fun requestInstance(): AutoManager {
            instance?.let {
                return instance as AutoManager
            } ?: throw RuntimeException("manager is not initialized!!")
        }

        /**
         * Reconciles the reported app id with the pending request. Example: with pendingAppId 5,
         * aid 5 clears the request, while aid 3 or null sends openAppId(5) again; with nothing
         * pending (0) nothing happens. Only positive pending ids are sent again.
         */
        fun onAppIdChanged(manager: AutoManager,aid: Int?) {
            if (aid != null && aid == manager.pendingAppId) {
                manager.pendingAppId = 0
                return
            }

            if (manager.pendingAppId > 0 && (aid == null || manager.pendingAppId != aid))
                manager.mainController.openAppId(manager.pendingAppId)

        }

    }

    private constructor(
        application: BaseApp,
        subServer: Boolean,
        enableRadio: Boolean,
        enableBt: Boolean,
        enableSound: Boolean,
        enableVehicle: Boolean,
        enableSensor: Boolean,
        enableAdas:Boolean
    ) {
        // Must come first: moduleManager, mainModel and every model lazy read application, and
        // reading a lateinit property before this assignment throws.
        this.application = application
        //主服务器
        MainObserver(moduleManager, mainModel)
        mainController = MainController(moduleManager)

        //副服务器
        if (subServer) {
            // The sub-server gets its own ModuleManager built with the "com.valdetra.ss" arguments, and
            // its updates go into mainModel.
            val subModuleManager = ModuleManager(application, "com.valdetra.ss", "com.valdetra.ss.toolkit")
            SubServerObserver(subModuleManager, mainModel)
        }

        //收音
        if (enableRadio) {
            RadioObserver(moduleManager, _radioModel)
            radioController = RadioController(moduleManager)
        }

        //音效相关
        if (enableSound) {
            SoundObserver(moduleManager, _soundModel)
            soundController = SoundController(moduleManager)
        }

        //蓝牙相关
        if (enableBt) {
            BluetoothObserver(moduleManager, _btModel)
            btController = BluetoothController(moduleManager)
        }

        //车辆信息相关
        if (enableVehicle) {
            VehicleObserver(moduleManager, _vehicleModel)
        }
        if (enableSensor){
            SensorObserver(moduleManager,_vehicleModel)
        }

        if(enableAdas){
            AdasObserver(moduleManager,_adasModel)
        }

        // Registered without a lifecycle owner, so it stays registered as long as the manager
        // lives; it also fires at once if appId already holds a value.
        mainModel.appId.observeForever {
            onAppIdChanged(this,it)
        }
    }

    fun command(module: Int, cmdid: Int, vararg params: Int): Boolean {
        // Spreads the varargs into the remote call and returns its result unchanged.
        return moduleManager.remote.command(module, cmdid, *params)
    }

    fun command(
        module: Int,
        cmdid: Int,
        ints: IntArray?,
        flts: FloatArray?,
        strs: Array<String?>?
    ): Boolean {
        return moduleManager.remote.command(module, cmdid, ints, flts, strs)
    }

    /**
     * Skips an adapter already in the list, so each one appears at most once.
     */
    fun addVideoAdapter(adapter: VideoAdapter) {
        if (!videoAdapters.contains(adapter)) {
            videoAdapters.add(adapter)
        }
    }

    fun openAppId(appId: Int) {
        // Does nothing when appId already equals the request; otherwise it records the id as
        // pending before sending, so onAppIdChanged can match it or send it again.
        if (mainModel.appId.value == null || mainModel.appId.value != appId) {
            pendingAppId = appId
            mainController.openAppId(appId)
        }
    }

    fun removeAdapter(adapter: VideoAdapter) {
        if (videoAdapters.contains(adapter)) {
            videoAdapters.remove(adapter)
        }
    }

    interface OnEventListener {
        fun onMessage(msg: com.valdetra.remote.Message)
    }

}
