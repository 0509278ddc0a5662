/*
 * Tests the Me page of MainActivity and the login form against accounts held by ApiServer. Most
 * tests change the "demo" account on the server first, such as its unread count, password-change
 * flag or VIP figures. They then start screens and read views by id, so each assertion follows
 * from the server's answers. AppTest's login() stores a token directly, while logIn here goes
 * through the real form.
 */
package com.ld.sport

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ld.sport.ui.login.LoginActivity
import com.ld.sport.ui.main.MainActivity
import com.ld.sport.ui.main.maindialogs.ModifyPasswordFragmentDialog
import com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation.ApplyCooperationActivity
import com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation.BusinessAgencyApplyActivity
import com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation.BusinessAgencyHomeActivity
import com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation.BusinessAgencyRejectActivity
import com.ld.sport.ui.utils.AppSPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MeTest : AppTest() {
    /**
     * Fails with an exception when the id is not in the activity's current layout.
     */
    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun launcherShowsTheLoggedOutMePage() {
        // startApp cleared the store, so the page starts logged out: the login entry is visible
        // and the logout row is gone.
        val activity = start(MainActivity::class.java)
        assertEquals("V1.0.0", text(activity, R.id.tv_version))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_login).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_logout).visibility)
    }

    /**
     * Opens LoginActivity as its own screen, types "demo" and the given password, and taps login;
     * callers check the outcome.
     */
    private fun logIn(password: String): LoginActivity {
        val login = start(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_name).setText("demo")
        login.findViewById<EditText>(R.id.et_password).setText(password)
        click(login.findViewById(R.id.tv_login))
        return login
    }

    @Test
    fun loginShowsTheUserOnTheMePage() {
        // 120 unread messages must appear capped as "99+", and exactly one notification must be
        // posted.
        api.accounts["demo"]!!.unread = 120
        val me = start(MainActivity::class.java)
        click(me.findViewById(R.id.tv_to_login))
        assertEquals(LoginActivity::class.java.name, nextScreen(me))
        // The login screen finishes on success, and the Me page started earlier updates its views
        // without a restart.
        assertTrue(logIn("demo123").isFinishing)
        assertTrue(AppSPUtils.getInstance().isLogin())
        assertEquals(View.VISIBLE, me.findViewById<View>(R.id.ll_logout).visibility)
        assertEquals("demo", text(me, R.id.tv_name))
        // Only the "Joined " prefix is checked, since the rest comes from the account's data.
        assertTrue(text(me, R.id.tv_add_game_day).startsWith("Joined "))
        assertEquals("99+", text(me, R.id.tv_zhanneix_tips))
        assertEquals(1, shadowOf(me.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size)
        assertEquals("100.00", text(me, R.id.tv_balance))
    }

    @Test
    fun passwordTheServerAsksToChangeIsChangedThere() {
        // With isUpdatePW set, the page opens ModifyPasswordFragmentDialog on its own after a
        // logged-in start; the test fills in old and new passwords and checks that the server
        // stored the new one and the dialog closed.
        api.accounts["demo"]!!.isUpdatePW = true
        login()
        val me = start(MainActivity::class.java)
        val dialog = me.supportFragmentManager.fragments.first { it is ModifyPasswordFragmentDialog }.requireView()
        dialog.findViewById<EditText>(R.id.et_password).setText("demo123")
        dialog.findViewById<EditText>(R.id.et_new_password).setText("changed1")
        click(dialog.findViewById(R.id.tv_confirm))
        assertEquals("changed1", api.accounts["demo"]!!.password)
        assertTrue(me.supportFragmentManager.fragments.none { it is ModifyPasswordFragmentDialog })
    }

    @Test
    fun wrongPasswordOrEmptyFieldSavesNothing() {
        // A wrong password shows the server's error text in a toast. An empty password is then
        // refused with the input_empty text. allowRepeat lets that second click and toast get past
        // the repeat guards. Neither attempt stores a token or closes the screen.
        val login = logIn("wrong")
        assertEquals("Wrong name or password", toast())
        login.findViewById<EditText>(R.id.et_password).setText("")
        allowRepeat()
        click(login.findViewById(R.id.tv_login))
        assertEquals(login.getString(R.string.input_empty), toast())
        assertFalse(login.isFinishing)
        assertFalse(AppSPUtils.getInstance().isLogin())
    }

    @Test
    fun autoBaskSwitchSavesTheFlagOnTheServer() {
        login()
        val me = start(MainActivity::class.java)
        // Each tap flips the server flag, first to "1" with the closed icon, then to "2" with the
        // open icon. The icons are compared by the resource they were created from.
        click(me.findViewById(R.id.iv_auto_bask))
        assertEquals("1", api.accounts["demo"]!!.isAutoBask)
        assertEquals(R.drawable.icon_setting_close, shadowOf(me.findViewById<ImageView>(R.id.iv_auto_bask).drawable).createdFromResId)
        click(me.findViewById(R.id.iv_auto_bask))
        assertEquals("2", api.accounts["demo"]!!.isAutoBask)
        assertEquals(R.drawable.icon_setting_open, shadowOf(me.findViewById<ImageView>(R.id.iv_auto_bask).drawable).createdFromResId)
    }

    @Test
    fun businessCooperationOpensTheScreenOfItsStatusOrTellsAFailure() {
        login()
        val me = start(MainActivity::class.java)
        val account = api.accounts["demo"]!!
        // Settings build up in this order: status "0", then "3", then "1" each pick a screen and
        // carry the Email extra. "home" is not a status; it keeps the last status and sets
        // isCooperate to "0", which leads to BusinessAgencyHomeActivity without the extra check.
        for ((status, screen) in listOf("0" to ApplyCooperationActivity::class.java, "3" to BusinessAgencyRejectActivity::class.java,
            "1" to BusinessAgencyApplyActivity::class.java, "home" to BusinessAgencyHomeActivity::class.java)) {
            if (status == "home") account.isCooperate = "0" else account.cooperateStatus = status
            click(me.findViewById(R.id.ll_bussiness_cooperation))
            val intent = shadowOf(me).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            if (status != "home") assertEquals("business@example.com", intent.getStringExtra("Email"))
        }
        // With no reply to member/isCooperate, no screen opens and the toast shows the exception
        // text, java.io.EOFException.
        api.dropped = setOf("member/isCooperate")
        click(me.findViewById(R.id.ll_bussiness_cooperation))
        assertNull(nextScreen(me))
        assertEquals("java.io.EOFException", toast())
    }

    @Test
    fun vipFiguresShowLevelProgressAndTips() {
        login()
        var me = start(MainActivity::class.java)
        // The seeded account starts at VIP2 with 30% progress, the betting tip and tag "1";
        // raising bets to 20000 and deposits to 8000 moves it to VIP4 with the experience text and
        // tag "2".
        assertEquals("VIP2", text(me, R.id.tv_vip_level))
        assertEquals("30%", text(me, R.id.tv_progress))
        assertEquals(me.getString(R.string.level_betting_tow_tips), text(me, R.id.tv_up_level))
        assertEquals("1", me.findViewById<View>(R.id.ll_up_level_tips).tag)
        api.accounts["demo"]!!.apply { betAmount = "20000".toBigDecimal(); depositAmount = "8000".toBigDecimal() }
        // A new MainActivity is started so the page loads the changed figures; the first stays
        // open until closeApp.
        me = start(MainActivity::class.java)
        assertEquals("VIP4", text(me, R.id.tv_vip_level))
        assertEquals(me.getString(R.string.level_experience_me), text(me, R.id.tv_up_level))
        assertEquals("2", me.findViewById<View>(R.id.ll_up_level_tips).tag)
    }
}
