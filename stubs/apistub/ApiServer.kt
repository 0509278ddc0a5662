// Stand-in for the platform's API, which can't be had here: a small HTTP server on this machine
// that serves the calls the app makes, in the JSON its beans read, from state kept in memory.
package apistub

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.math.BigDecimal
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/** Serves on the loopback address at port (0: any free port) until stop(). */
class ApiServer(port: Int = 0) {
    class Coin(val type: String, val currency: String, var balance: BigDecimal)
    class RedPacket(val id: String, var status: String, val describe: String, val expireTime: String, val amount: String)
    class Rebate(val shortName: String, var validAmount: BigDecimal, val rebate: String, var receiveValidAmount: BigDecimal = BigDecimal.ZERO) {
        /** What can be claimed now: the rate, in percent, of the valid amount. */
        val rebateAmount: BigDecimal get() = validAmount * BigDecimal(rebate) / BigDecimal(100)
    }
    class Record(val currencyType: String, val remark: String, val amount: String, val createTime: String)
    class VipLevel(val vipLevel: Int, val vipName: String, val betAmount: String, val depositAmount: String)

    class Account(val name: String, var password: String) {
        var token = ""
        var nickName = name
        var avatar = 1
        var isUpdatePW = false
        var isBindPhone = false
        var createTime = "2026-01-01 00:00:00"
        var isAutoBask = "2"
        var unread = 3
        var betAmount = BigDecimal("1500")
        var depositAmount = BigDecimal("600")
        var monthBetAmount = BigDecimal("300")
        var isCooperate = "1"
        var cooperateStatus = "0"
        val coins = listOf(Coin("1", "USDT", BigDecimal("100.00")), Coin("2", "CNY", BigDecimal("500.00")))
        val redPackets = mutableListOf(
            RedPacket("1", "1", "New member red packet", "2027-12-31 23:59:59", "8.88"),
            RedPacket("2", "2", "Weekly red packet", "2027-06-30 23:59:59", "5.00"),
            RedPacket("3", "3", "Festival red packet", "2026-02-01 00:00:00", "18.00")
        )
        val rebates = mutableListOf(Rebate("USDT", BigDecimal("1000.00"), "0.80"), Rebate("CNY", BigDecimal.ZERO, "0.50"))
        val records = mutableListOf<Record>()
    }

    val accounts = linkedMapOf("demo" to Account("demo", "demo123"))
    val vipLevels = listOf(VipLevel(1, "VIP1", "0", "0"), VipLevel(2, "VIP2", "1000", "500"), VipLevel(3, "VIP3", "5000", "2000"), VipLevel(4, "VIP4", "20000", "8000"))
    var latestVersion = "1.0.1"
    /** The latest version's APK; null while it can't be downloaded. */
    var apk: ByteArray? = ByteArray(64 * 1024) { it.toByte() }
    var officialLinks = listOf("example.com", "https://www.example.org", "m.example.net")
    var linksTime = "2026-12-01 10:00:00"
    var participants = 12100
    var requests = 0
    /** Paths whose answer breaks off after its headers, as when the line drops. */
    var dropped = setOf<String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    val url: String get() = "http://localhost:" + server.address.port

    init {
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    private fun money(value: BigDecimal) = value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()

    private fun handle(exchange: HttpExchange) {
        requests++
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = HashMap<String, String>()
        for (query in listOfNotNull(exchange.requestURI.rawQuery, body.takeIf { it.contains('=') && !it.startsWith("{") })) {
            query.split("&").map { it.split("=", limit = 2) }.filter { it.size == 2 }
                .forEach { params[URLDecoder.decode(it[0], "UTF-8")] = URLDecoder.decode(it[1], "UTF-8") }
        }
        val path = exchange.requestURI.path.trimStart('/')
        if (path == "download/app.apk") {
            val apk = apk
            exchange.sendResponseHeaders(if (apk == null) 404 else 200, apk?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (apk != null) it.write(apk) }
            return
        }
        if (path in dropped) {
            exchange.sendResponseHeaders(200, 0)
            throw IOException("line dropped")
        }
        val token = exchange.requestHeaders.getFirst("token").orEmpty()
        val account = accounts.values.firstOrNull { token.isNotEmpty() && it.token == token }
        val answer = try {
            answer(path, params, body, account)
        } catch (e: ApiError) {
            mapOf("code" to e.code, "msg" to e.message)
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, if (answer == null) -1 else bytes.size.toLong())
        exchange.responseBody.use { if (answer != null) it.write(bytes) }
    }

    private class ApiError(val code: Int, message: String) : Exception(message)

    private fun ok(data: Any?, number: String? = null) = mapOf("code" to 200, "msg" to "", "data" to data, "number" to number)

    private fun answer(path: String, params: Map<String, String>, body: String, account: Account?): Map<String, Any?>? {
        when {
            path == "member/login" -> {
                val user = accounts[params["name"]]
                if (user == null || user.password != params["password"]) throw ApiError(1001, "Wrong name or password")
                user.token = UUID.randomUUID().toString()
                return ok(user.token)
            }
            path == "app/checkVersion" -> return ok(mapOf("version" to latestVersion, "link" to "$url/download/app.apk"))
            path == "notice/officialLinks" -> return ok(mapOf("links" to officialLinks, "time" to linksTime))
            path == "notice/queryHotline" -> return ok(listOf<String>())
            path.endsWith(".json") -> {
                val lines = listOf(mapOf("url" to url))
                return ok(mapOf("lines" to lines, "android" to lines))
            }
        }
        val user = account ?: throw ApiError(401, "Please log in")
        return when (path) {
            "member/modifyPassword" -> {
                if (params["oldPassword"] != user.password) throw ApiError(1003, "Wrong password")
                if (params["newPassword"].isNullOrEmpty()) throw ApiError(1004, "Enter a new password")
                user.password = params["newPassword"]!!
                user.isUpdatePW = false
                ok(null)
            }
            "member/details" -> ok(
                mapOf(
                    "nickName" to user.nickName, "avatar" to user.avatar, "isUpdatePW" to user.isUpdatePW,
                    "isBindPhone" to user.isBindPhone, "createTime" to user.createTime, "currentTime" to now()
                )
            )
            "member/vip" -> {
                val level = vipLevels.last { user.betAmount >= BigDecimal(it.betAmount) && user.depositAmount >= BigDecimal(it.depositAmount) }
                val next = vipLevels.getOrElse(level.vipLevel) { level }
                ok(
                    mapOf(
                        "list" to vipLevels, "vipLevel" to level.vipLevel, "betAmount" to money(user.betAmount),
                        "depositAmount" to money(user.depositAmount), "vipStatus" to if (level == next) "2" else "1",
                        "promotionTime" to "2027-01-01", "monthBetAmount" to money(user.monthBetAmount),
                        "relegationAmount" to level.betAmount
                    )
                )
            }
            "member/isCooperate" -> ok(
                mapOf(
                    "isCooperate" to user.isCooperate, "cooperateStatus" to user.cooperateStatus, "eMail" to "business@example.com",
                    "businessQq" to "10001", "businessSkype" to "business.skype", "telegarm" to "@business", "whatsapp" to "+100000"
                )
            )
            "member/updateBaseMember" -> {
                gson.fromJson(body, Map::class.java)["isAutoBask"]?.let { user.isAutoBask = it.toString() }
                ok(null)
            }
            "member/coins" -> ok(user.coins.map { mapOf("type" to it.type, "currency" to it.currency, "balance" to money(it.balance)) })
            "message/unread" -> ok(user.unread)
            "red/queryRedGroupList" -> ok(user.redPackets, participants.toString())
            "red/receive" -> {
                val packet = user.redPackets.firstOrNull { it.id == params["id"] } ?: throw ApiError(1005, "No such red packet")
                if (packet.status != "1") throw ApiError(1006, "This red packet can't be claimed")
                packet.status = "2"
                participants++
                user.coins[0].balance += BigDecimal(packet.amount)
                ok(packet.amount)
            }
            "rebate/query" -> ok(user.rebates.map {
                mapOf(
                    "shortName" to it.shortName, "validAmount" to money(it.validAmount), "rebate" to it.rebate,
                    "rebateAmount" to money(it.rebateAmount),
                    "receiveValidAmount" to money(it.receiveValidAmount)
                )
            })
            "rebate/receive" -> {
                val rebate = user.rebates.firstOrNull { it.shortName == params["shortName"] } ?: throw ApiError(1007, "No such rebate")
                val amount = rebate.rebateAmount
                if (amount.signum() <= 0) throw ApiError(1008, "Nothing to claim")
                user.coins.first { it.currency == rebate.shortName }.balance += amount
                rebate.receiveValidAmount += rebate.validAmount
                rebate.validAmount = BigDecimal.ZERO
                user.records.add(0, Record(rebate.shortName, "Rebate", money(amount), now()))
                ok(money(amount))
            }
            "rebate/records" -> ok(user.records)
            else -> null
        }
    }
}
