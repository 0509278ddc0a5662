package com.ld.sport.http.bean

/** A line list as the OSS sources publish it. */
class SpareUrlBean(val lines: List<Line>, val android: List<Line>) {
    class Line(val url: String)
}
