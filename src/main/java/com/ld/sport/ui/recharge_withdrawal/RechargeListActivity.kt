/*
 * Gives callers a one-line way to open the recharge list from any Activity, with a plain explicit
 * Intent and no extras.
 */
package com.ld.sport.ui.recharge_withdrawal

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class RechargeListActivity : AppCompatActivity() {
    companion object {
        fun startRechargeListActivity(activity: Activity) = activity.startActivity(Intent(activity, RechargeListActivity::class.java))
    }
}
