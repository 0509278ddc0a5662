/*
 * Runs a blocking OkHttp GET on the io scheduler and has the callback write the body to disk. It
 * then reports the body and the saved name on the main thread, or sends any failure to onError.
 * The callback is captured when load starts, so setting another later does not redirect a download
 * in flight; with none set, load does nothing.
 */
package com.ld.sport.http.download

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.IOException

/** Downloads one file at a time and hands it to the callback set last. */
class DownLoadManager private constructor() {
    private val client = OkHttpClient()
    private var callBack: ProgressCallBack<ResponseBody>? = null

    fun setCallBackListener(callBack: ProgressCallBack<ResponseBody>) {
        this.callBack = callBack
    }

    fun load(url: String) {
        val callBack = callBack ?: return
        Observable.fromCallable {
            val response = client.newCall(Request.Builder().url(url).build()).execute()
            val body = response.body()
            // A non-2xx response or a missing body becomes an IOException such as "HTTP 404",
            // which reaches onError.
            if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code())
            body.use { it to callBack.saveFile(it) }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callBack.onSuccess(it.first)
                callBack.onName(it.second)
            }, { callBack.onError(it) })
    }

    companion object {
        private val sInstance by lazy { DownLoadManager() }
        fun getInstance() = sInstance
    }
}
