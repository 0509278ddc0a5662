package com.ld.sport.http.core

/** A call that the server answered with a code other than 200. */
class ApiException(val code: Int, message: String?) : RuntimeException(message)
