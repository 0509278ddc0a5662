package com.ld.sport.http.core

import android.content.Context
import com.luck.picture.lib.tools.ToastUtils

/** Tells the user what went wrong with a call. */
class RxErrorHandler private constructor(private val context: Context?) {
    fun handleError(t: Throwable) {
        context?.let { ToastUtils.s(it, t.message ?: t.toString()) }
    }

    companion object {
        fun newInstance(context: Context?) = RxErrorHandler(context)
    }
}
