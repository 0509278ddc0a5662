package com.ld.sport.config

import com.ld.sport.http.bean.CoinBean
import java.text.DecimalFormat

object Constants {
    /** Theme colour, always "#RRGGBB". */
    var overallColor = "#CB222F"
    var isSponsor = true
    var isExchange = true
    var seleceCoin = CoinBean("1", "USDT", "0")
    var cacheLineCode = ""
    /** Key under which the selected coin's type is stored. */
    const val AMOUNT = "amount"
    val vipName: MutableMap<String, String> = HashMap()
    /** Avatar images; a user's avatar n is img_array[n - 1]. */
    val img_array = arrayOf("file:///android_asset/avatar_1.png", "file:///android_asset/avatar_2.png")
    val coinIcon: Map<String, String> = mapOf(
        "USDT" to "file:///android_asset/usdt.png",
        "CNY" to "file:///android_asset/cny.png"
    )
    /** Lines that are never probed. */
    val errorIps: MutableList<String> = ArrayList()
    var lineIndex = 0

    fun getDecimalFormat(n: Int) = DecimalFormat(if (n > 0) "0." + "0".repeat(n) else "0")

    fun getShowDecimalFormat(n: Int) = DecimalFormat(if (n > 0) "#,##0." + "0".repeat(n) else "#,##0")

    fun getToFixed() = 2
}
