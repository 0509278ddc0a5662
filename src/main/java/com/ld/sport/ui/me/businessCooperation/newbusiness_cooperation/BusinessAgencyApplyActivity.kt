/*
 * Shows the parent's contact list; its starter passes this class to start, so the launch opens
 * this screen.
 */
package com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation

import android.content.Context

class BusinessAgencyApplyActivity : ApplyCooperationActivity() {
    companion object {
        fun startBusinessAgencyApplyActivity(context: Context, email: String, qq: String, skype: String, telegram: String, whatsapp: String) =
            start(context, BusinessAgencyApplyActivity::class.java, email, qq, skype, telegram, whatsapp)
    }
}
