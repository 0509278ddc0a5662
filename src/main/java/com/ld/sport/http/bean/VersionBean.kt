/*
 * checkVersion's payload: the newest version string and its link.
 */
package com.ld.sport.http.bean

class VersionBean(val version: String, val link: String)
