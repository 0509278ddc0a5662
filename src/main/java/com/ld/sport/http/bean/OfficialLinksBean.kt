package com.ld.sport.http.bean

/** The platform's official links and when they last changed. */
class OfficialLinksBean(val links: List<String>, val time: String)
