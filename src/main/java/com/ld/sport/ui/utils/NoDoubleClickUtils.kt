package com.ld.sport.ui.utils

import android.os.SystemClock

object NoDoubleClickUtils {
    private const val INTERVAL = 500L
    private var lastClick = -INTERVAL

    /** True for a click that comes within INTERVAL ms of the last one that counted. */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < INTERVAL) return true
        lastClick = now
        return false
    }
}
