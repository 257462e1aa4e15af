package cn.gov.brinevo.gpcclient.utils

import android.content.Context

/**
 * 屏幕信息
 */
object ScreenUtil {

    /** The screen size in pixels as "width*height". */
    @JvmStatic
    fun getScreenSizeInfo(context: Context): String =
        "${SystemUtils.getWidthPixels(context)}*${SystemUtils.getHeightPixels(context)}"
}
