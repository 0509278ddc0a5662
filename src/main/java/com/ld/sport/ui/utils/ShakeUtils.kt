package com.ld.sport.ui.utils

import android.app.Activity
import android.content.Context
import android.os.Vibrator

object ShakeUtils {
    /** A short vibration, while the "vibration" setting is on. */
    fun shake(activity: Activity) {
        if (AppSPUtils.getInstance().getBoolean("vibration", true)) {
            (activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50)
        }
    }
}
