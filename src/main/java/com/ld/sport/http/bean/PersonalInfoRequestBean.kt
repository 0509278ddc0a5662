/*
 * The JSON body of updateBaseMember; Gson leaves isAutoBask out while it is null.
 */
package com.ld.sport.http.bean

class PersonalInfoRequestBean {
    var isAutoBask: String? = null
}
