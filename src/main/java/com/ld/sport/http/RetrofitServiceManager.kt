/*
 * Keeps one Retrofit instance behind a lazy singleton, built on a shared OkHttp client that adds
 * the stored token header to each request. switchBaseUrl rebuilds Retrofit for a new line, and
 * services come from create, so a service made before a switch keeps the old base URL.
 */
package com.ld.sport.http

import com.ld.sport.config.ConstantsUrls
import com.ld.sport.ui.utils.AppSPUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Retrofit on the current line; every request carries the login token. */
class RetrofitServiceManager private constructor() {
    /**
     * Built once and reused by every rebuilt Retrofit, so the timeout and token header outlive
     * line switches; the token is read per request, so a new login applies at once.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", AppSPUtils.getInstance().getString("token")).build())
        }
        .build()
    private var retrofit = build(ConstantsUrls.BASE_URL)

    val baseUrl: String
        get() = retrofit.baseUrl().toString()

    private fun build(url: String) = Retrofit.Builder()
        .baseUrl(if (url.endsWith("/")) url else "$url/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun switchBaseUrl(url: String) {
        retrofit = build(url)
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        private val sInstance by lazy { RetrofitServiceManager() }
        fun getInstance() = sInstance
    }
}
