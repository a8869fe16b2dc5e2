/*
 * Turns a navigation app's broadcast Intent into the shared NaviInfo fields for display. parse
 * reads ready-to-show text extras (road names, remaining distance and time, arrival) plus two icon
 * codes, and builds crossing and message from them. The companion holds the extra key names the
 * broadcast may carry. routeType2 is added here so both icon codes are kept, and toString appends
 * it for logging.
 */
package com.valdetra.launcher.media

import android.content.Intent

class GaodeNaviInfo : NaviInfo() {

    /**
     * Turn icon code from the ICON extra, kept beside routeType, which parse fills from NEW_ICON;
     * -1 means the extra was absent.
     */
    var routeType2 = -1

    /**
     * Key names a broadcast may carry; parse reads eight of them and takes the _AUTO display-text
     * variants for distance and time, not the numeric ones.
     */
    companion object {
        const val SEG_ASSISTANT_ACTION = "SEG_ASSISTANT_ACTION"//转向提示
        const val CUR_SEG_NUM = "CUR_SEG_NUM"//当前路口编号
        const val ROUTE_REMAIN_DIS = "ROUTE_REMAIN_DIS"//剩余距离，数值
        const val ROUTE_REMAIN_TIME = "ROUTE_REMAIN_TIME"//剩余时间，数值
        const val ROUTE_REMAIN_DIS_AUTO = "ROUTE_REMAIN_DIS_AUTO"//剩余距离，显示文本
        const val ROUTE_REMAIN_TIME_AUTO = "ROUTE_REMAIN_TIME_AUTO"//剩余时间，显示文本
        const val ROUTE_REMAIN_TIME_STRING = "ROUTE_REMAIN_TIME_STRING"//剩余时间，字符串
        const val NEXT_SEG_REMAIN_DIS = "NEXT_SEG_REMAIN_DIS"//下个路口数值
        const val NEXT_SEG_REMAIN_TIME = "NEXT_SEG_REMAIN_TIME"//下个路口数值
        const val SEG_REMAIN_DIS = "SEG_REMAIN_DIS"//当前路口数值
        const val SEG_REMAIN_TIME = "SEG_REMAIN_TIME"//当前路口剩余时间
        const val SEG_REMAIN_DIS_AUTO = "SEG_REMAIN_DIS_AUTO"//当前路口距离，显示文本
        const val NEXT_ROAD_NAME = "NEXT_ROAD_NAME"//下个道路名称
        const val NEXT_NEXT_ROAD_NAME = "NEXT_NEXT_ROAD_NAME"//下下个道路名称
        const val CUR_ROAD_NAME = "CUR_ROAD_NAME"//当前路所在位置
        const val CUR_SPEED = "CUR_SPEED"//当前车速
        const val ETA_TEXT = "ETA_TEXT"//预计到达时间
        const val ICON = "ICON"//转弯图标
        const val NEXT_NEXT_TURN_ICON = "NEXT_NEXT_TURN_ICON"//下下条路转弯图标
        const val CAMERA_TYPE = "CAMERA_TYPE"//摄像头类型
        const val CAMERA_INDEX = "CAMERA_INDEX"//摄像头编号
        const val CAMERA_DIST = "CAMERA_DIST"//距离摄像头的距离
        const val CAMERA_SPEED = "CAMERA_SPEED"//当前路段限速
        const val ROAD_TYPE = "ROAD_TYPE"//道路类型
        const val SAPA_TYPE = "SAPA_TYPE"//服务区类型
        const val SAPA_NUM = "SAPA_NUM"//服务区数量
        const val SAPA_NAME = "SAPA_NAME"//服务区域名称
        const val SAPA_DIST = "SAPA_DIST"//与服务区/停车区的距离;
        const val SAPA_DIST_AUTO = "SAPA_DIST_AUTO"//自动转换
        const val ROUND_ALL_NUM = "ROUND_ALL_NUM"//环岛数量
        const val ROUNG_ABOUT_NUM = "ROUNG_ABOUT_NUM"//当前环岛数
        const val NEXT_SAPA_TYPE = "NEXT_SAPA_TYPE"//前方服务区类型
        const val NEXT_SAPA_DIST = "NEXT_SAPA_DIST"//与前方服务区/停车场的距离
        const val NEXT_SAPA_NAME = "NEXT_SAPA_NAME"//前方服务区域名称
        const val ROUTE_ALL_DIS = "ROUTE_ALL_DIS"//路径总距离
        const val ROUTE_ALL_TIME = "ROUTE_ALL_TIME"//路径总时间
        const val NEXT_SAPA_DIST_AUTO = "NEXT_SAPA_DIST_AUTO"//自动转换
        const val NEXT_ROAD_PROGRESS_PRECENT =
            "NEXT_ROAD_PROGRESS_PERCENT"//当前道路剩余进度百分比
        const val EXIT_NAME_INFO = "EXIT_NAME_INFO"//高速出口信息
        const val EXIT_DIRECTION_INFO = "EXIT_DIRECTION_INFO"//高速底部出口方向信息
        const val TRAFFIC_LIGHT_NUM = "TRAFFIC_LIGHT_NUM"//红绿灯数量
        const val NEW_ICON =
            "NEW_ICON"//路线图标类型
        const val ROUNDABOUT_OUT_ANGLE = "ROUNDABOUT_OUT_ANGLE"//环岛出口角度
    }

    /**
     * Sets each field it touches on every call: a missing string extra becomes "" and a missing
     * int becomes -1, so no value from an earlier broadcast is left behind.
     */
    fun parse(extras: Intent) {
        // Road name from NEXT_NEXT_ROAD_NAME and current-segment display distance joined by one
        // space, e.g. "Ring Rd" and "300m" give "Ring Rd 300m"; with both missing the result is a
        // single space, not empty.
        crossing =
            "${extras.getStringExtra(NEXT_NEXT_ROAD_NAME) ?: ""} ${
                extras.getStringExtra(
                    SEG_REMAIN_DIS_AUTO
                ) ?: ""
            }"
        location = extras.getStringExtra(CUR_ROAD_NAME) ?: ""
        mileage = extras.getStringExtra(
            ROUTE_REMAIN_DIS_AUTO
        )
            ?: ""
        time = extras.getStringExtra(ROUTE_REMAIN_TIME_AUTO) ?: ""
        arrival = extras.getStringExtra(ETA_TEXT) ?: ""
        // NEW_ICON goes to routeType and ICON to routeType2; getIntExtra returns -1 when the key
        // is missing.
        routeType = extras.getIntExtra(NEW_ICON, -1)
        routeType2 = extras.getIntExtra(ICON, -1)
        // Must run after mileage, time and arrival are set above; e.g. "12km", "25min", "18:40"
        // give "12km 25min 18:40", and three empty values give two spaces.
        message = "$mileage $time $arrival"
    }

    override fun toString(): String {
        return "${super.toString()} routeType: $routeType routeType2: $routeType2"
    }
}
