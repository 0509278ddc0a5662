package com.ld.sport.http.core

/** The server's envelope: code 200 is success, msg tells why otherwise. */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T, val number: String?)
