/*
 * Holds the last-known state of one remote device, identified by its MAC, covering phone, call and
 * music fields. Callers push new values through the update methods. Each one stores a value only
 * when it differs and returns whether it changed. On a change it also records in updateFlags which
 * field it was, and checkFlag lets a reader test that record against a mask. Setting hfpState or
 * a2dpState also recomputes isCalling and isA2dp. reset returns the call, music and status fields
 * to defaults but keeps index, mac, type and updateFlags.
 */
package com.valdetra.manger.module.bt

class SlaveDevice(var index: String, var mac: String) {

  var type = 0

  var name: String? = null

  var operator: String? = null

  var signalLevel = 0

  var battery = 0

  var callingNumber: String? = null

  var waitingNumber: String? = null

  var musicTitle: String? = null

  var musicArtist: String? = null

  var musicAlbum: String? = null

  var playCurPosition = 0

  var playDuration = 0

  var playTrack = 0

  var totalTrack = 0

  var isBookDownloading = false

  var isRecordsDownloading = false

  var isOnSpeakerPhone = false

  var isUsingVoice = false

  var isPlaying = false

  var isA2dp = false

  var isCalling = false

  /**
   * The hfpState values that count as being in a call; the hfpState setter tests membership, so
   * setting 5 makes isCalling true and setting 2 makes it false.
   */
  val callingStates by lazy { arrayOf(6, 5, 4) }

  var albumIconPath = ""

  var messageHandle = ""

  var hfpState: Int = 1
    set(value) {
      if (field != value) {
        field = value
        isCalling = callingStates.contains(field)
      }
    }

  var a2dpState: Int = 1
    set(value) {
      if (field != value) {
        field = value
        isA2dp = field > 1
      }
    }

  /**
   * Starts as FLAG_UPDATE_MAC; each update method then overwrites it with a single flag rather
   * than adding one, so it names only the most recent change.
   */
  var updateFlags: Int = FLAG_UPDATE_MAC

  /**
   * Each flag is a separate bit from 0x1 to 0x1000000, so several can be joined with or into one
   * mask for checkFlag.
   */
  companion object {
    // 无更新
    const val FLAG_UPDATE_NONE = 0
    // 类型
    const val FLAG_UPDATE_TYPE = 0x1
    // 名称
    const val FLAG_UPDATE_NAME = 0x2
    // 运营商
    const val FLAG_UPDATE_OPERATOR = 0x4
    // 信号
    const val FLAG_UPDATE_SIGNAL = 0x8
    // 电量
    const val FLAG_UPDATE_BATTERY = 0x10
    // 电话号码
    const val FLAG_UPDATE_CALLING_NUMBER = 0x20
    // 电话等待号码
    const val FLAG_UPDATE_WAITING_NUMBER = 0x40
    // 音乐标题
    const val FLAG_UPDATE_MUSIC_TITLE = 0x80
    // 音乐艺术家
    const val FLAG_UPDATE_MUSIC_ARTIST = 0x100
    // 音乐专辑
    const val FLAG_UPDATE_MUSIC_ALBUM = 0x200
    // 音乐封面
    const val FLAG_UPDATE_MUSIC_ICON = 0x400
    // 播放进度
    const val FLAG_UPDATE_PLAY_TIME = 0x800
    // 播放长度
    const val FLAG_UPDATE_DURATION = 0x1000
    // 播放轨道
    const val FLAG_UPDATE_PLAY_TRACK = 0x2000
    // 播放轨道总数
    const val FLAG_UPDATE_TOTAL_TRACK = 0x4000
    // 消息句柄
    const val FLAG_UPDATE_MESSAGE_HANDLE = 0x8000
    // 联系人下载中
    const val FLAG_UPDATE_BOOK_DOWNING = 0x10000
    // 通话记录下载中
    const val FLAG_UPDATE_RECORD_DOWNING = 0x20000
    // 扬声器状态
    const val FLAG_UPDATE_ON_SPEAKER_PHONE = 0x40000
    // 语音状态
    const val FLAG_UPDATE_USING_VOICE = 0x80000
    // 播放状态
    const val FLAG_UPDATE_PLAYING = 0x100000
    // 通话状态
    const val FLAG_UPDATE_CALLING = 0x200000
    // HFP 状态
    const val FLAG_UPDATE_HFP = 0x400000
    // A2DP 状态 - 蓝牙音乐
    const val FLAG_UPDATE_A2DP = 0x800000
    // MAC
    const val FLAG_UPDATE_MAC = 0x1000000
  }

  fun checkA2dp(): Boolean {
    return a2dpState > 1
  }

  /**
   * True if any bit of the mask is set in updateFlags. Example: after updateBattery changes the
   * value, updateFlags is 0x10. checkFlag(FLAG_UPDATE_BATTERY or FLAG_UPDATE_SIGNAL) tests 0x18
   * and returns true, while FLAG_UPDATE_NAME returns false. FLAG_UPDATE_NONE always returns false.
   */
  fun checkFlag(flags: Int): Boolean {
    return (updateFlags and flags) != 0
  }

  /**
   * Two devices are equal when their mac matches, whatever their index or state; hashCode uses mac
   * as well, so the two stay consistent. Any other object falls back to the identity comparison
   * from Any.
   */
  override fun equals(other: Any?): Boolean {
    if (other is SlaveDevice) {
      return other.mac == mac
    }
    return super.equals(other)
  }

  override fun hashCode(): Int {
    return mac.hashCode()
  }

  /**
   * Text fields become empty strings rather than null, and updateFlags is left unchanged, so a
   * reader still sees the last recorded change.
   */
  fun reset() {
    name = ""
    operator = ""
    signalLevel = 0
    battery = 0

    callingNumber = ""
    waitingNumber = ""

    musicTitle = ""
    musicArtist = ""
    musicAlbum = ""
    albumIconPath = ""
    playCurPosition = 0
    playDuration = 0
    playTrack = 0
    totalTrack = 0
    messageHandle = ""

    isBookDownloading = false
    isRecordsDownloading = false
    isOnSpeakerPhone = false
    isUsingVoice = false
    isPlaying = false
    isCalling = false

    // Assigned after isCalling is cleared; the setter recomputes only if the state was not already
    // 1, and for 1 it yields false anyway.
    hfpState = 1
    a2dpState = 1
  }

  override fun toString(): String {
    return "SlaveDevice:[ index: $index; mac: $mac; name: $name hfpState: $hfpState a2dpState: $a2dpState]"
  }

  /**
   * Every update method follows this pattern. An equal value returns false and leaves updateFlags
   * alone. A different value is stored, sets its flag and returns true. Here the assignment goes
   * through the setter, so isA2dp is recomputed too.
   */
  fun updateA2dpState(a2dpState: Int): Boolean {
    if (this.a2dpState != a2dpState) {
      this.a2dpState = a2dpState
      updateFlags = FLAG_UPDATE_A2DP
      return true
    }
    return false
  }

  fun updateAlbumIconPath(albumIconPath: String): Boolean {
    if (this.albumIconPath != albumIconPath) {
      this.albumIconPath = albumIconPath
      updateFlags = FLAG_UPDATE_MUSIC_ICON
      return true
    }
    return false
  }

  fun updateBattery(battery: Int): Boolean {
    if (this.battery != battery) {
      this.battery = battery
      updateFlags = FLAG_UPDATE_BATTERY
      return true
    }
    return false
  }

  /**
   * Sets isCalling directly without touching hfpState, so the next hfpState change recomputes it
   * from callingStates.
   */
  fun updateCalling(isCalling: Boolean): Boolean {
    if (this.isCalling != isCalling) {
      this.isCalling = isCalling
      updateFlags = FLAG_UPDATE_CALLING
      return true
    }
    return false
  }

  /**
   * Compared by content; a null current value counts as different from any string, including an
   * empty one.
   */
  fun updateCallingNumber(callingNumber: String): Boolean {
    if (this.callingNumber != callingNumber) {
      this.callingNumber = callingNumber
      updateFlags = FLAG_UPDATE_CALLING_NUMBER
      return true
    }
    return false
  }

  /**
   * The setter also recomputes isCalling, yet only FLAG_UPDATE_HFP is recorded, not
   * FLAG_UPDATE_CALLING.
   */
  fun updateHfpState(hfpState: Int): Boolean {
    if (this.hfpState != hfpState) {
      this.hfpState = hfpState
      updateFlags = FLAG_UPDATE_HFP
      return true
    }
    return false
  }

  fun updateMusicAlbum(musicAlbum: String): Boolean {
    if (this.musicAlbum != musicAlbum) {
      this.musicAlbum = musicAlbum
      updateFlags = FLAG_UPDATE_MUSIC_ALBUM
      return true
    }
    return false
  }

  fun updateMusicArtist(musicArtist: String): Boolean {
    if (this.musicArtist != musicArtist) {
      this.musicArtist = musicArtist
      updateFlags = FLAG_UPDATE_MUSIC_ARTIST
      return true
    }
    return false
  }

  fun updateMusicTitle(musicTitle: String): Boolean {
    if (this.musicTitle != musicTitle) {
      this.musicTitle = musicTitle
      updateFlags = FLAG_UPDATE_MUSIC_TITLE
      return true
    }
    return false
  }

  fun updateName(name: String): Boolean {
    if (this.name != name) {
      this.name = name
      updateFlags = FLAG_UPDATE_NAME
      return true
    }
    return false
  }

  fun updateOnSpeakerPhone(isOnSpeakerPhone: Boolean): Boolean {
    if (this.isOnSpeakerPhone != isOnSpeakerPhone) {
      this.isOnSpeakerPhone = isOnSpeakerPhone
      updateFlags = FLAG_UPDATE_ON_SPEAKER_PHONE
      return true
    }
    return false
  }

  fun updateOperator(operator: String): Boolean {
    if (this.operator != operator) {
      this.operator = operator
      updateFlags = FLAG_UPDATE_OPERATOR
      return true
    }
    return false
  }

  fun updatePlayCurPosition(playCurPosition: Int): Boolean {
    if (this.playCurPosition != playCurPosition) {
      this.playCurPosition = playCurPosition
      updateFlags = FLAG_UPDATE_PLAY_TIME
      return true
    }
    return false
  }

  fun updatePlayDuration(playDuration: Int): Boolean {
    if (this.playDuration != playDuration) {
      this.playDuration = playDuration
      updateFlags = FLAG_UPDATE_DURATION
      return true
    }
    return false
  }

  fun updatePlayTrack(playTrack: Int): Boolean {
    if (this.playTrack != playTrack) {
      this.playTrack = playTrack
      updateFlags = FLAG_UPDATE_PLAY_TRACK
      return true
    }
    return false
  }

  fun updatePlaying(isPlaying: Boolean): Boolean {
    if (this.isPlaying != isPlaying) {
      this.isPlaying = isPlaying
      updateFlags = FLAG_UPDATE_PLAYING
      return true
    }
    return false
  }

  fun updateSignal(signalLevel: Int): Boolean {
    if (this.signalLevel != signalLevel) {
      this.signalLevel = signalLevel
      updateFlags = FLAG_UPDATE_SIGNAL
      return true
    }
    return false
  }

  fun updateTotalTrack(totalTrack: Int): Boolean {
    if (this.totalTrack != totalTrack) {
      this.totalTrack = totalTrack
      updateFlags = FLAG_UPDATE_TOTAL_TRACK
      return true
    }
    return false
  }

  fun updateWaitingNumber(waitingNumber: String): Boolean {
    if (this.waitingNumber != waitingNumber) {
      this.waitingNumber = waitingNumber
      updateFlags = FLAG_UPDATE_WAITING_NUMBER
      return true
    }
    return false
  }
}
