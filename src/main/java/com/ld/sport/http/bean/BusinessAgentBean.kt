/*
 * Cooperation status and contact handles from queryIsCooperate; eMail is read through geteMail.
 */
package com.ld.sport.http.bean

class BusinessAgentBean(
    val isCooperate: String,
    val cooperateStatus: String,
    private val eMail: String,
    val businessQq: String,
    val businessSkype: String,
    val telegarm: String,
    val whatsapp: String
) {
    fun geteMail() = eMail
}
