/*
 * Issues GET requests for absolute URLs through its own client, apart from RetrofitServiceManager,
 * so no token header is sent and each successful answer's time lands in
 * ResponseLineInterceptor.urlMap. testSpareUrl returns the raw body, while getSpareUrl and
 * getOSSpareUrl parse a BaseResponse of SpareUrlBean. Every call runs on the io scheduler and
 * delivers on the main thread.
 */
package com.ld.sport.http

import com.ld.sport.http.bean.SpareUrlBean
import com.ld.sport.http.core.BaseResponse
import com.ld.sport.http.core.ResponseLineInterceptor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/** GETs of whole URLs for the line picker, timed by ResponseLineInterceptor; answers on the main thread. */
class SplashLoader {
    interface Api {
        @GET
        fun get(@Url url: String): Observable<ResponseBody>

        @GET
        fun getSpareUrl(@Url url: String): Observable<BaseResponse<SpareUrlBean>>
    }

    private val api = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).addInterceptor(ResponseLineInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(Api::class.java)

    private fun <T> Observable<T>.onMain() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun testSpareUrl(url: String) = api.get(url).onMain()

    fun getSpareUrl(url: String) = api.getSpareUrl(url).onMain()

    fun getOSSpareUrl(url: String) = getSpareUrl(url)
}
