package com.ld.sport.http.bean

/** status: 1 claimable, 2 and 4 received, 3 expired. */
class RedPreferentialBean(val id: String, val status: String, val describe: String, val expireTime: String, val amount: String)
