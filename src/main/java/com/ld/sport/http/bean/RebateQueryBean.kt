/*
 * One queryRebate row; its shortName is the value receiveRebate posts.
 */
package com.ld.sport.http.bean

class RebateQueryBean(val shortName: String, val validAmount: String, val rebate: String, val rebateAmount: String, val receiveValidAmount: String)
