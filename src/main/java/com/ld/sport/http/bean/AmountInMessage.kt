package com.ld.sport.http.bean

/** Posted when the balances are about to be shown. */
class AmountInMessage
