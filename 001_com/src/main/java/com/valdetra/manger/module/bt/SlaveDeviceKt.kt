package com.valdetra.manger.module.bt

// 空mac
const val MAC_EMPTY: String = "000000000000"
