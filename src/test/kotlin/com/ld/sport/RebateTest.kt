/*
 * Checks the self-help rebate screen for the logged-in demo account. It opens the screen and reads
 * the text of rows in its two lists by adapter position. It then checks that tapping Claim pays
 * out the rebate, turns the button to Undone, moves the valid amount into the claimed column and
 * adds a record. A second tap on the same button must send no request at all.
 */
package com.ld.sport

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ld.sport.ui.me.rebate.SelfHelpRebateActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RebateTest : AppTest() {
    /**
     * findViewHolderForAdapterPosition gives null for a row that has not been laid out, so the
     * `!!` fails the test there rather than returning a wrong view.
     */
    private fun row(activity: SelfHelpRebateActivity, list: Int, position: Int): View =
        activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun rowsShowAmountsRateAndTheClaimOrUndoneButton() {
        login()
        val activity = start(SelfHelpRebateActivity::class.java)
        val usdt = row(activity, R.id.rlv, 0)
        // Columns in order are currency, valid amount, rate, claimable amount, amount already
        // claimed, and button label. 1,000.00 at 0.8% gives the 8.00 claimable.
        assertEquals(listOf("USDT", "1,000.00", "0.8%", "8.00", "0.00", "Claim"),
            listOf(R.id.tv_jb, R.id.tv_valid_amount, R.id.tv_rebate, R.id.tv_no_valid_amount, R.id.tv_receive_valid_amount, R.id.tv_login).map { text(usdt, it) })
        assertEquals(R.drawable.bg_cb222f_12, shadowOf(usdt.findViewById<View>(R.id.tv_login).background).createdFromResId)
        val cny = row(activity, R.id.rlv, 1)
        // The second row has nothing to claim, so its button reads Undone and is drawn with a
        // translucent colour (alpha 0x33) instead of the resource background.
        assertEquals("Undone", text(cny, R.id.tv_login))
        assertEquals(Color.parseColor("#33CB222F"), (cny.findViewById<View>(R.id.tv_login).background as GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun claimMovesTheRebateToTheRecords() {
        login()
        val activity = start(SelfHelpRebateActivity::class.java)
        click(row(activity, R.id.rlv, 0).findViewById(R.id.tv_login))
        // The USDT balance starts at 100.00 and gains the 8.00 claimed, giving 108. A delta of 0.0
        // demands an exact match.
        assertEquals(108.0, api.accounts["demo"]!!.coins[0].balance.toDouble(), 0.0)
        assertEquals("Undone", text(row(activity, R.id.rlv, 0), R.id.tv_login))
        // After the claim the whole former valid amount appears as claimed.
        assertEquals("1,000.00", text(row(activity, R.id.rlv, 0), R.id.tv_receive_valid_amount))
        val record = row(activity, R.id.rlv_record, 0)
        assertEquals(listOf("Rebate", "+8.00"), listOf(text(record, R.id.tv_content), text(record, R.id.tv_amount)))
        // requests is a count, so equality after the second tap proves the Undone button made no
        // server call.
        val requests = api.requests
        click(row(activity, R.id.rlv, 0).findViewById(R.id.tv_login))
        assertEquals(requests, api.requests)
    }
}
