/*
 * Tests the red-packet screen against the logged-in demo account. It checks the title with the
 * live participant count and each row's status text and dimming. It then checks claiming through
 * the open popup and the result popup, including its share button. Two failure paths are covered:
 * a refusal that is toasted before the list reloads, and a load error that shows an empty view
 * whose tap loads the list again. Popups are read from the application shadow's latest
 * PopupWindow, so each popup() call returns whichever popup opened last.
 */
package com.ld.sport

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation.ShareQrCodeDialog
import com.ld.sport.ui.preferential.RedPreferentialActivity
import com.ld.sport.ui.widget.EmptyView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class RedPreferentialTest : AppTest() {
    private fun row(activity: RedPreferentialActivity, position: Int): View =
        activity.findViewById<RecyclerView>(R.id.rlv).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Re-read after every tap, because opening a packet replaces the open popup with the result
     * popup.
     */
    private fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun listShowsPacketsWithTheirStatus() {
        login()
        val activity = start(RedPreferentialActivity::class.java)
        // The count is read from api rather than written out, so the check follows whatever
        // participant count the server holds.
        assertEquals("Red packets\n${api.participants} people are playing", text(activity.window.decorView, R.id.tv_title))
        assertEquals("New member red packet", text(row(activity, 0), R.id.tv_desc))
        assertEquals("Expires 2027-12-31 23:59:59", text(row(activity, 0), R.id.tv_time))
        assertEquals("Tap to claim", text(row(activity, 0), R.id.tv_expiration))
        // A claimable row is fully opaque, while the expired row further down is dimmed to 0.3.
        assertEquals(1f, row(activity, 0).findViewById<View>(R.id.ll_red).alpha)
        assertEquals("Received 5.00", text(row(activity, 1), R.id.tv_expiration))
        assertEquals("Expired", text(row(activity, 2), R.id.tv_expiration))
        assertEquals(0.3f, row(activity, 2).findViewById<View>(R.id.ll_red).alpha)
    }

    @Test
    fun claimOpensThePacketAndShowsTheAmount() {
        login()
        val activity = start(RedPreferentialActivity::class.java)
        click(row(activity, 0))
        click(popup().findViewById(R.id.iv_open))
        val received = popup()
        assertEquals("8.88", text(received, R.id.tv_amount))
        assertEquals("Received 8.88", text(row(activity, 0), R.id.tv_expiration))
        // 100.00 plus the 8.88 claimed gives 108.88. toPlainString also compares the scale, so a
        // result of 108.880 would fail.
        assertEquals("108.88", api.accounts["demo"]!!.coins[0].balance.toPlainString())
        click(received.findViewById(R.id.iv_share))
        assertTrue(activity.supportFragmentManager.fragments.any { it is ShareQrCodeDialog })
    }

    @Test
    fun refusedClaimIsToldAndTheListReloads() {
        login()
        val activity = start(RedPreferentialActivity::class.java)
        // The status changes only on the server after the list has loaded. The row still offers
        // the claim, but the server refuses it.
        api.accounts["demo"]!!.redPackets[0].status = "4"
        click(row(activity, 0))
        click(popup().findViewById(R.id.iv_open))
        assertEquals("This red packet can't be claimed", toast())
        // After the reload, the row with status "4" shows the received text instead of Tap to
        // claim.
        assertEquals("Received 8.88", text(row(activity, 0), R.id.tv_expiration))
    }

    @Test
    fun errorShowsTheEmptyViewAndItsTapLoadsAgain() {
        // No login has happened yet, so the list load fails and the adapter shows its empty view.
        val activity = start(RedPreferentialActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rlv)
        // The empty view is the first child of the RecyclerView's first child.
        val empty = (list.getChildAt(0) as ViewGroup).getChildAt(0)
        assertTrue(empty is EmptyView)
        login()
        // Logging in first and then tapping the empty view makes the reload succeed and fill the
        // rows.
        click(empty)
        assertEquals("New member red packet", text(row(activity, 0), R.id.tv_desc))
    }
}
