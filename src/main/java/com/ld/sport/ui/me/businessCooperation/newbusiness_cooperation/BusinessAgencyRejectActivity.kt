/*
 * Reuses the parent's contact list; startBusinessAgencyRejectActivity launches this class with the
 * five contacts in order.
 */
package com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation

import android.content.Context

class BusinessAgencyRejectActivity : ApplyCooperationActivity() {
    companion object {
        fun startBusinessAgencyRejectActivity(context: Context, email: String, qq: String, skype: String, telegram: String, whatsapp: String) =
            start(context, BusinessAgencyRejectActivity::class.java, email, qq, skype, telegram, whatsapp)
    }
}
