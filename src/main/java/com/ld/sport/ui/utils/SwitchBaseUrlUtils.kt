package com.ld.sport.ui.utils

import com.ld.sport.http.RetrofitServiceManager

object SwitchBaseUrlUtils {
    /** Moves each service manager in objects to url. */
    fun switchBaseUrl(objects: List<Any>, url: String) {
        objects.forEach { (it as? RetrofitServiceManager)?.switchBaseUrl(url) }
    }
}
