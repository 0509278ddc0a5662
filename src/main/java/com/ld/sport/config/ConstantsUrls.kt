package com.ld.sport.config

object ConstantsUrls {
    const val APPTYPE = "sport"

    /** The API's base URL: the system property "api.base.url" points runs and tests at this machine. */
    val BASE_URL: String
        get() = System.getProperty("api.base.url", "https://line-a.example")
}
