/*
 * Gives callers a one-line way to open the withdrawal list from any Activity, with a plain
 * explicit Intent and no extras.
 */
package com.ld.sport.ui.recharge_withdrawal

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class WithdrawalListActivity : AppCompatActivity() {
    companion object {
        fun startWithdrawalListActivity(activity: Activity) = activity.startActivity(Intent(activity, WithdrawalListActivity::class.java))
    }
}
