package com.ld.sport.ui.language

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object LanguageManager {
    /** The application context, set by App. */
    lateinit var context: Context

    fun getString(resId: Int): String = context.getString(resId)
}
