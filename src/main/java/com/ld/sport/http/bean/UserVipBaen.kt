/*
 * The queryVip payload: the user's level, status and amounts, plus list, whose VipLevel entries
 * each carry a level number, name and bet and deposit amounts.
 */
package com.ld.sport.http.bean

class UserVipBaen(
    val list: List<VipLevel>,
    val vipLevel: Int,
    val betAmount: String,
    val depositAmount: String,
    val vipStatus: String,
    val promotionTime: String,
    val monthBetAmount: String,
    val relegationAmount: String
) {
    class VipLevel(val vipLevel: Int, val vipName: String, val betAmount: String, val depositAmount: String)
}
