package com.ld.sport.http.bean

/** A coin the user holds; type is what Constants.AMOUNT stores. */
class CoinBean(val type: String, val currency: String, val balance: String)
