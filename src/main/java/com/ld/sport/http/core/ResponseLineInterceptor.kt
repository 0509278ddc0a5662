package com.ld.sport.http.core

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

/** Records how long each line took to answer, in ms, at least 1; 0 means no answer yet. */
class ResponseLineInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val start = System.nanoTime()
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) {
            urlMap[chain.request().url().toString()] = maxOf(1L, (System.nanoTime() - start) / 1_000_000)
        }
        return response
    }

    companion object {
        val urlMap: MutableMap<String, Long> = ConcurrentHashMap()
    }
}
