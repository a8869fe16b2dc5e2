package com.valdetra.manger.module.radio

/**
 * Radio commands; each call only issues a request and returns nothing, so results must be observed
 * elsewhere.
 */
interface IRadio {
    fun band()
    /**open or close local*/
    fun local(enable: Boolean)
    /**next channel*/
    fun nextStation()
    /**previous channel*/
    fun prevStation()
    /**
     * ptyId is forwarded unchanged, with no range check.
     */
    fun ptySeekStation(ptyId: Int)
    fun rdsAfEanble(enable: Boolean)
    fun rdsEnable(enable: Boolean)
    fun rdsTaEanble(enable: Boolean)
    fun save()
    /*保存[channel]*/
    fun saveChannel(channel: Int)
    /**scan station*/
    fun scanStation()
    fun searchStation()
    fun seekNextStation()
    fun seekPrevStation()
    /**设置当前区域*/
    fun selectArea(area: Int)
    fun stereo(enable: Boolean)
    fun switchFmOrAm()
    /**
     * Shares its command with band() and switchFmOrAm(), which pass negative values, so band
     * should be non-negative.
     */
    fun toBand(band: Int)
    /*跳转到[channel]*/
    fun toChannel(channel: Int)
    /*跳转到[freq]*/
    fun toFreq(freq: Int)

    /*增加频率*/
    fun freqUp()
    /*减小频率*/
    fun freqDown()

    /*设置自适应*/
    fun adaptiveSensitivity(enable: Boolean)
    /*设置am 灵敏度*/
    fun configAmSensitivity(value: Int)
    /*设置fm 灵敏度*/
    fun configFmSensitivity(value: Int)
    /**
     * Trailing underscore keeps this distinct from the Kotlin keyword default.
     */
    fun default_()
}
