// Stand-in for the one member of the video player library's CommonUtil that the app calls;
// that library is not served here.
package com.shuyu.gsyvideoplayer.utils

import android.content.Context

object CommonUtil {
    /** dp to px from the display density. */
    fun dip2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
