/*
 * Picks the base URL for RetrofitServiceManager by probing candidate lines and switching to the
 * one whose entry in ResponseLineInterceptor.urlMap holds the smallest nonzero value. start()
 * probes cached or built-in lines, then starts getOSSSignData() to fetch a fresh line list.
 * ossOver and spOver record which of the two has finished, so the later one decides what comes
 * next. Each probe round resets isFirst and lineCount, and getFasttestLineUrl acts once per round.
 * It either switches the URL and reports onSuccess or falls back by type: a stored list as "2",
 * the built-in list as "0", then onFail.
 */
package com.ld.sport.ui.utils

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ld.sport.config.Constants
import com.ld.sport.config.ConstantsUrls
import com.ld.sport.http.RetrofitServiceManager
import com.ld.sport.http.SplashLoader
import com.ld.sport.http.core.ResponseLineInterceptor
import io.reactivex.disposables.Disposable

class GetOSSUrl {
    /**
     * getFasttestLineUrl dereferences this with !! on the type "0" failure path, so it must be set
     * before a round can end there.
     */
    private var getBaseUrlListener: GetBaseUrlListener? = null
    @Volatile
    private var ossOver: Boolean = false
    @Volatile
    private var spOver: Boolean = false
    private var lineCount = 0
    private val splashLoader = SplashLoader()
    /**
     * Passed to onFail; starts as "10002" and becomes "10001" once every OSS source has failed.
     */
    private var code = "10002"
    /**
     * Maps each probe URL to its 1-based list position, copied into Constants.lineIndex on
     * success; the third entry gives 3.
     */
    private val indexMap = HashMap<String, Int>()
    private val objects = ArrayList<Any>()
    /**
     * Per-round latch: true until getFasttestLineUrl runs once, so later callbacks of the same
     * round are ignored.
     */
    private var isFirst = true

    init {
        objects.add(RetrofitServiceManager.getInstance())
    }

    /**
     * 获取线路路由以及最快响应的，
     */
    fun selectFastestLineUrlNew(list: List<String>, type: String) {
        // Fallbacks call back into this method, and this reset is what re-arms getFasttestLineUrl
        // for the new round.
        lineCount = 0
        isFirst = true
        if (list.isEmpty()) {
            getFasttestLineUrl(type)
            return
        }
        val disposables = ArrayList<Disposable>()
        run {
            var index = 0
            while (index < list.size) {
                if (!Constants.errorIps.contains(list[index])) {
                    // 0L marks the line as not yet answered; getFasttestLineUrl ignores zero
                    // values when choosing the winner.
                    ResponseLineInterceptor.urlMap["${list[index]}/notice/queryHotline"] = 0L
                    indexMap["${list[index]}/notice/queryHotline"] = index + 1
                    splashLoader.testSpareUrl("${list[index]}/notice/queryHotline")
                        .subscribe({
                            lineCount++
                            disposables.forEach { disposable ->
                                disposable.dispose()
                            }
                            getFasttestLineUrl(type)
                        }, {
                            // Only when the count reaches list.size has the whole round failed;
                            // four lines with one skipped and three failing reach 4 and set
                            // spOver.
                            lineCount++
                            if (list.size == lineCount) {
                                spOver = true
                                // A type "1" round goes on only if the OSS fetch is done;
                                // otherwise that fetch sees spOver and starts the next round.
                                if (ossOver || type == "0" || type == "2") {
                                    getFasttestLineUrl(type)
                                }
                            }
                        }, {

                        }, {
                            // Collected at subscription so a later success can cancel every probe
                            // still pending.
                            disposables.add(it)
                        })
                } else {
                    // Skipped lines still count, so that lineCount can reach list.size.
                    lineCount++
                }
                index++
            }
        }
        // With no probe subscribed, no callback would ever make the decision, so it is made here.
        if (disposables.size == 0) {
            getFasttestLineUrl(type)
        }
    }

    fun getFasttestLineUrl(type: String) {
        if (!isFirst) {
            return
        }
        isFirst = false
        //1.根据url对应的  你的请求时间  ，匹配最小的那个
        val collection = ResponseLineInterceptor.urlMap.values
        val oldtime = System.currentTimeMillis()
        var newtime = oldtime
        for (time in collection) {
            if (time != 0L) {
                if (time < newtime) {
                    newtime = time
                }
            }
        }
        if (newtime == oldtime) {
            when (type) {
                "2" -> {
                    // A failed type "2" round falls back to the built-in lines as type "0".
                    enableSpareLine()
                }

                "0" -> {
                    // Type "0" is the last resort and reports the current code.
                    getBaseUrlListener!!.onFail(code)

                }

                "1" -> {
                    // Without ossOver this returns with no fallback.
                    if (ossOver) {
                        // An OSS success stores its list under "line" before ossOver is set, so
                        // this can read that list; it is probed as type "2".
                        val cachedLines = SPUtils.getInstance().getString("line")
                        if (!cachedLines.isNullOrEmpty()) {
                            val list = Gson().fromJson<ArrayList<String>>(
                                cachedLines, object : TypeToken<ArrayList<String>>() {}.type
                            )
                            selectFastestLineUrlNew(list, "2")
                        } else {
                            enableSpareLine()
                        }
                    }
                }

                else -> {
                    enableSpareLine()
                }

            }
        } else {//得到你本次请求对应的baseurl
            // If two keys hold the winning value, the first in iteration order wins.
            for (s in ResponseLineInterceptor.urlMap.keys) {
                if (ResponseLineInterceptor.urlMap[s] == newtime) {
                    Constants.lineIndex = indexMap[s] ?: -1
                    // Removing the probe path leaves the base URL.
                    SwitchBaseUrlUtils.switchBaseUrl(objects, s.replace("/notice/queryHotline", ""))
                    if (getBaseUrlListener != null) {
                        // Cleared only when a listener is set, so the next selection starts
                        // without old values.
                        ResponseLineInterceptor.urlMap.clear()
                        getBaseUrlListener?.onSuccess()
                    }
                    break
                }
            }

        }
    }

    /**
     * Probed as type "0", so failing these lines ends in onFail.
     */
    private fun enableSpareLine() {
        selectFastestLineUrlNew(
            listOf(
                "https://line-a.example",
                "https://line-b.example",
                "https://line-c.example",
                "https://line-d.example"
            ), "0"
        )
    }

    /**
     * 获取云端最新存活的线路
     */
    fun getOSSData() {
        val list = listOf(
            "https://oss-a.example/line/app/app-api.json",
            "https://oss-b.example/line/app-api.json",
            "https://oss-c.example/line/app/app-api.json"
        )

        // Counts sources not yet failed; reaching zero means every source failed.
        var failLineCount = list.size
        var success = false
        val disposables = ArrayList<Disposable>()
        list.forEach {
            splashLoader.getSpareUrl(it).subscribe({
                disposables.forEach { disposable ->
                    disposable.dispose()
                }
                // Guards against a second success that arrives before the others are disposed.
                if (success)
                    return@subscribe
                success = true
                val spareUrlBean = it.data
                val lines = spareUrlBean.lines
                val ossUrls = ArrayList<String>()
                lines.forEach {
                    ossUrls.add(it.url)
                }
                val json = Gson().toJson(ossUrls)
                // Saved under "line" with commit, where start() and the type "1" fallback read it.
                SPUtils.getInstance().put("line", json, true)
                // If the probe round already failed entirely, this fetch starts the next round
                // itself; otherwise ossOver lets that round's fallback pick up the stored list.
                if (spOver) {
                    selectFastestLineUrlNew(ossUrls, "2")
                } else {
                    ossOver = true
                }
            }, {
                failLineCount--
                if (failLineCount == 0) {
                    code = "10001"
                    ossOver = true
                    // The built-in lines are tried here only if the probe round has already ended;
                    // otherwise that round's own fallback runs later.
                    if (spOver) {
                        enableSpareLine()
                    }
                }
            }, {}, { disposable ->
                disposables.add(disposable)
            })
        }
    }


    /**
     * Same flow as getOSSData, but reads the android list from these sources and sets ossOver on
     * success in both branches.
     */
    fun getOSSSignData() {
        val list = listOf(
            "https://sign-a.example/${ConstantsUrls.APPTYPE}/api-domain.json",
            "https://sign-b.example/${ConstantsUrls.APPTYPE}/api-domain.json",
            "https://sign-c.example/${ConstantsUrls.APPTYPE}/api-domain.json"
        )

        var failLineCount = list.size
        var success = false
        val disposables = ArrayList<Disposable>()
        list.forEach {
            splashLoader.getOSSpareUrl(it).subscribe({
                disposables.forEach { disposable ->
                    disposable.dispose()
                }
                if (success)
                    return@subscribe
                success = true
                val spareUrlBean = it.data
                val lines = spareUrlBean.android
                val ossUrls = ArrayList<String>()
                lines.forEach {
                    ossUrls.add(it.url)
                }
                val json = Gson().toJson(ossUrls)
                SPUtils.getInstance().put("line", json, true)
                if (spOver) {
                    ossOver = true
                    selectFastestLineUrlNew(ossUrls, "2")
                } else {
                    ossOver = true
                }
            }, {
                failLineCount--
                if (failLineCount == 0) {
                    code = "10001"
                    ossOver = true
                    if (spOver) {
                        enableSpareLine()
                    }
                }
            }, {}, { disposable ->
                disposables.add(disposable)
            })
        }
    }

    fun setGetBaseUrlListener(getBaseUrlListener: GetBaseUrlListener) {
        this.getBaseUrlListener = getBaseUrlListener
    }

    /**
     * Probes cached lines, or the built-in ones when nothing is cached, as type "1", then starts
     * the OSS fetch; ossOver and spOver settle which one finishes first.
     */
    fun start() {
        val cachedLines = SPUtils.getInstance().getString("line")
        if (cachedLines.isNullOrEmpty()) {
            selectFastestLineUrlNew(
                listOf(
                    "https://line-a.example",
                    "https://line-b.example",
                    "https://line-c.example",
                    "https://line-d.example"
                ), "1"
            )
        } else {
            val list = Gson().fromJson<ArrayList<String>>(
                cachedLines, object : TypeToken<ArrayList<String>>() {}.type
            )
            selectFastestLineUrlNew(list, "1")
        }
        getOSSSignData()
    }

    interface GetBaseUrlListener {
        fun onSuccess()
        fun onFail(code: String)
    }
}
