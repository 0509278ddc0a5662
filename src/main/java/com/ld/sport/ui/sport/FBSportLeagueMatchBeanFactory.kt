package com.ld.sport.ui.sport

import java.text.SimpleDateFormat
import java.util.Locale

object FBSportLeagueMatchBeanFactory {
    /** The time in ms of date read with pattern, 0 when it can't be read. */
    fun date2TimeStamp(date: String, pattern: String): Long =
        try {
            SimpleDateFormat(pattern, Locale.US).parse(date)?.time ?: 0
        } catch (e: Exception) {
            0
        }
}
