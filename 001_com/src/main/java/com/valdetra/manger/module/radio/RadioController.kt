/*
 * Turns each radio operation declared by IRadio into one sendCmd call inherited from
 * BaseController, passing an opcode and, where needed, integer arguments. The class keeps no state
 * of its own, so calls can come in any order. Boolean switches are sent as 1 for true and 0 for
 * false.
 */
package com.valdetra.manger.module.radio

import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.BaseController
import com.valdetra.remote.ModuleManager

class RadioController @JvmOverloads constructor(
    manager: ModuleManager = AutoManager.requestInstance().moduleManager
) : BaseController(manager, 1), IRadio {

    override fun adaptiveSensitivity(enable: Boolean) {
       sendCmd(0x0f, if (enable) 1 else 0)
    }

    override fun band() {
        // band, switchFmOrAm and toBand all send opcode 0x0b; band fills the argument with -0x01
        // and switchFmOrAm with -0x04, where toBand passes the caller's band.
        sendCmd(0x0b, -0x01)
    }

    override fun configAmSensitivity(value: Int) {
        // AM and FM sensitivity share opcode 0x0e, told apart by a first argument of 0x00 for AM
        // or 0x01 for FM, with the value second.
        sendCmd(0x0e, 0x00, value)
    }

    override fun configFmSensitivity(value: Int) {
        sendCmd(0x0e, 0x01, value)
    }

    override fun default_() {
        sendCmd(0x22)
    }

    override fun freqDown() {
        sendCmd(0x04)
    }

    override fun freqUp() {
        sendCmd(0x03)
    }

    override fun local(enable: Boolean) {
        sendCmd(0x12, if (enable) 1 else 0)
    }

    override fun nextStation() {
        sendCmd(0x00)
    }

    override fun prevStation() {
        sendCmd(0x01)
    }

    override fun ptySeekStation(ptyId: Int) {
        sendCmd(0x15, ptyId)
    }

    override fun rdsAfEanble(enable: Boolean) {
        sendCmd(0x14, if (enable) 1 else 0)
    }

    override fun rdsEnable(enable: Boolean) {
        sendCmd(0x10, if (enable) 1 else 0)
    }

    override fun rdsTaEanble(enable: Boolean) {
        sendCmd(0x13, if (enable) 1 else 0)
    }

    override fun save() {
        sendCmd(0x0a)
    }

    override fun saveChannel(channel: Int) {
        sendCmd(0x08, channel)
    }

    override fun scanStation() {
        sendCmd(0x09)
    }

    override fun searchStation() {
        sendCmd(0x16, 0x02)
    }

    override fun seekNextStation() {
        sendCmd(0x05)
    }

    override fun seekPrevStation() {
        sendCmd(0x06)
    }

    override fun selectArea(area: Int) {
        sendCmd(0x0c, area)
    }

    override fun stereo(enable: Boolean) {
        sendCmd(0x11, if (enable) 1 else 0)
    }

    override fun switchFmOrAm() {
        sendCmd(0x0b, -0x04)
    }

    override fun toBand(band: Int) {
        sendCmd(0x0b, band)
    }

    override fun toChannel(channel: Int) {
        sendCmd(0x07, channel)
    }

    override fun toFreq(freq: Int) {
        // Sends 0x01 ahead of the frequency, so the command carries two arguments.
        sendCmd(0x0d, 0x01, freq)
    }
}
