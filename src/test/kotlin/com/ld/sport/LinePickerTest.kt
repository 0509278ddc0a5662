/*
 * Tests GetOSSUrl, which tries the stored "line" urls to choose the API base url. pick stores the
 * given lines as JSON, runs the picker and records every listener outcome, so a one-entry result
 * shows the listener fired exactly once. Each test then checks which url Retrofit ended up using.
 */
package com.ld.sport

import apistub.ApiServer
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.ld.sport.config.Constants
import com.ld.sport.http.RetrofitServiceManager
import com.ld.sport.http.TicketControllerLoader
import com.ld.sport.ui.main.MainActivity
import com.ld.sport.ui.utils.GetOSSUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.ServerSocket

class LinePickerTest : AppTest() {
    /**
     * ServerSocket(0) takes a free port and use closes it at once, so nothing listens there and
     * connections are refused.
     */
    private val dead = "http://localhost:" + ServerSocket(0).use { it.localPort }

    private fun pick(vararg lines: String): List<String> {
        SPUtils.getInstance().put("line", Gson().toJson(lines))
        val results = ArrayList<String>()
        GetOSSUrl().apply {
            setGetBaseUrlListener(object : GetOSSUrl.GetBaseUrlListener {
                override fun onSuccess() {
                    results.add("success")
                }

                override fun onFail(code: String) {
                    results.add(code)
                }
            })
        }.start()
        idle()
        return results
    }

    @Test
    fun answeringLineBecomesTheBaseUrl() {
        val second = ApiServer().apply { latestVersion = "2.0.0" }
        assertEquals(listOf("success"), pick(dead, second.url))
        assertEquals(2, Constants.lineIndex)
        // The chosen url gains a trailing "/", the form Retrofit needs for a base url.
        assertEquals(second.url + "/", RetrofitServiceManager.getInstance().baseUrl)
        var version = ""
        // A real request through TicketControllerLoader shows calls now reach the second server,
        // the only one reporting version "2.0.0".
        TicketControllerLoader.getInstance().checkVersion("x").subscribe { version = it.data.version }
        idle()
        assertEquals("2.0.0", version)
        second.stop()
    }

    @Test
    fun lineInErrorIpsIsSkipped() {
        val second = ApiServer()
        // A line listed in Constants.errorIps is never contacted: that server counts zero requests
        // and the next line wins. The shared list is emptied right after picking so later tests
        // are not affected.
        Constants.errorIps.add(second.url)
        assertEquals(listOf("success"), pick(second.url, api.url))
        Constants.errorIps.clear()
        assertEquals(0, second.requests)
        assertEquals(api.url + "/", RetrofitServiceManager.getInstance().baseUrl)
        second.stop()
    }

    @Test
    fun noAnsweringLineFailsOnceWith10001() {
        // With every line dead, onFail fires once with "10001", and a MainActivity started
        // afterwards shows that code in a toast.
        assertEquals(listOf("10001"), pick(dead))
        start(MainActivity::class.java)
        assertEquals("No line answered, code 10001", toast())
    }
}
