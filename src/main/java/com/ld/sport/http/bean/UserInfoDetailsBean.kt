/*
 * Member details from queryUserDetails; avatar is a number that indexes Constants.img_array.
 */
package com.ld.sport.http.bean

class UserInfoDetailsBean(
    val nickName: String,
    val avatar: Int,
    val isUpdatePW: Boolean,
    val isBindPhone: Boolean,
    val createTime: String,
    val currentTime: String
)
