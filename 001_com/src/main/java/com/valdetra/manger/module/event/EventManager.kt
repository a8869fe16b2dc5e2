package com.valdetra.manger.module.event

import android.util.SparseArray
import java.util.LinkedList
import syu.reflex.ReflexMethod

class EventManager {

    /**
     * key = AppId,音源播放
     */
    private val playCtrlHandlers by lazy { SparseArray<OnPlayCtrlHandler>() }

    /**
     * key = MCU EventHandler
     */
    private val keyCodeHandlers by lazy { SparseArray<EventHandler>() }

    /**
     * key = 原厂的Index按键转发
     */
    private val mcuKeyTrans by lazy { SparseArray<EventHandler>() }

    /**
     * 事件处理
     */
    val messageHandlers by lazy { LinkedList<MessageHandler<Any>>() }

    /**
     * 音源控制接口
     */
    abstract class OnPlayCtrlHandler(val appId: Int) {
        /**
         * 音源反馈控制
         * @param cmdId Int MusicEvents.BTN_*
         */
        abstract fun onPlayCtrl(cmdId: Int)
    }

    /**
     * 事件接口
     * @property keyCode Int 事件码 例如 ModuleEvents.EVENT_ACTIVITY_STATE
     */
    abstract class EventHandler(val keyCode: Int) {
        /**
         * 事件处理
         */
        abstract fun onEvent()
    }

    /**
     * 消息处理器
     * @property id Int  UpdateCodes.DEVICE_ID
     * @property cmdId Int
     */
    open class MessageHandler<T : Any>(val id: Int, val cmdId: Int) {
        open fun onHandle(msg: T) {

        }
    }

    companion object {
        /**
         * Single shared instance, created on first use.
         */
        val me: EventManager by lazy { EventManager() }
    }

    /**
     * 通过AppId 设置音源控制权
     * @param handler OnPlayCtrlHandler
     */
    fun addOnPlayCtrlHandler(handler: OnPlayCtrlHandler) {
        // A later handler with the same appId replaces the earlier one; only one handler per app
        // receives play commands.
        synchronized(playCtrlHandlers) { playCtrlHandlers.put(handler.appId, handler) }
    }

    /**
     * 按键被点击
     * @param keyCode Int
     */
    fun onClick(keyCode: Int) {
        // Reads without the lock that setEventHandler takes; an unregistered keyCode is ignored.
        keyCodeHandlers[keyCode]?.onEvent()
    }

    /**
     * 音源播放控制操作
     * @param appId Int
     * @param cmdId Int MusicEvents.BTN_*
     */
    fun onPlayControl(appId: Int, cmdId: Int) {
        playCtrlHandlers[appId]?.onPlayCtrl(cmdId)
    }

    /**
     * MCU 按键转发
     * @param keyCode Int
     */
    fun onTrans(keyCode: Int) {
        mcuKeyTrans[keyCode]?.onEvent()
    }

    /**
     * 移除按键处理器
     * @param keyCode Int
     */
    fun removeEventHandler(keyCode: Int) {
        synchronized(keyCodeHandlers) { keyCodeHandlers.remove(keyCode) }
    }

    /**
     * 移除MCU按键转发处理器
     * @param keyCode Int
     */
    fun removeMcuEventHandler(keyCode: Int) {
        synchronized(mcuKeyTrans) { mcuKeyTrans.remove(keyCode) }
    }

    /**
     * 移除通过 AppId 音源控制处理器
     * @param appId Int
     */
    fun removeOnPlayCtrlHandler(appId: Int) {
        synchronized(playCtrlHandlers) { playCtrlHandlers.remove(appId) }
    }

    /**
     * 设置按键处理器
     * @param handler EventHandler
     */
    fun setEventHandler(handler: EventHandler) {
        // One handler per keyCode: setting again replaces the previous handler rather than adding
        // a second.
        synchronized(keyCodeHandlers) { keyCodeHandlers.put(handler.keyCode, handler) }
    }

    /**
     * 设置MCU按键转发处理器
     * @param handler EventHandler
     */
    fun setMcuEventHandler(handler: EventHandler) {
        synchronized(mcuKeyTrans) { mcuKeyTrans.put(handler.keyCode, handler) }
    }

    fun addMessageHandler(handler: MessageHandler<Any>) {
        synchronized(messageHandlers) { messageHandlers.add(handler) }
    }

    /**
     * 分配消息
     * @param id Int
     * @param cmdId Int
     * @param msg T
     */
    fun <T : Any> onHandle(id: Int, cmdId: Int, msg: T) {
        synchronized(messageHandlers) {
            // Every handler whose id and cmdId both match is called, in the order it was added;
            // the lock is held for the whole dispatch.
            messageHandlers.filter { it.id == id && it.cmdId == cmdId }
                .forEach {
                    // Called by method name so a handler declared for a narrower T still receives
                    // msg at run time.
                    ReflexMethod("onHandle").target(it).params(msg).call<Any>()
                }
        }
    }

    /**
     * 移除消息处理器
     * @param handler MessageHandler<Any>
     */
    fun removeMessageHandler(handler: MessageHandler<Any>) {
        // Removes only the first entry equal to handler; a handler added twice stays registered
        // once.
        synchronized(messageHandlers) { messageHandlers.remove(handler) }
    }
}
