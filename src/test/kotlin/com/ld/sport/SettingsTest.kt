/*
 * Tests the settings rows on the Me page of MainActivity. Night mode must survive a simulated
 * restart, the vibration switch must gate the shake feedback, and the eye icon must mask and
 * reveal the balance. The coin drawer must change the shown balance and the stored coin type.
 * Login-gated rows must prompt or open, the picked language must refresh its label, and logout
 * must clear the user and restart the screen. Dialogs can sit in either the activity's or
 * MeFragment's fragment manager, so tips() searches both.
 */
package com.ld.sport

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ld.sport.config.Constant
import com.ld.sport.config.Constants
import com.ld.sport.ui.language.SelectLanguageActivity
import com.ld.sport.ui.main.MainActivity
import com.ld.sport.ui.me.MeFragment
import com.ld.sport.ui.me.rebate.ReportFormActivity
import com.ld.sport.ui.utils.AppSPUtils
import com.ld.sport.ui.widget.TipsFragmentDialog
import com.luck.picture.lib.tools.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTest() {
    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Searches the activity's fragments plus MeFragment's child fragments. It gives null when no
     * TipsFragmentDialog is shown, and first{} throws when no MeFragment is attached.
     */
    private fun tips(activity: MainActivity) =
        (activity.supportFragmentManager.fragments + activity.supportFragmentManager.fragments.first { it is MeFragment }.childFragmentManager.fragments)
            .firstOrNull { it is TipsFragmentDialog } as DialogFragment?

    @Test
    fun nightModeIsKeptAcrossARestart() {
        val activity = start(MainActivity::class.java)
        click(activity.findViewById(R.id.tv_at_night))
        // The daytime tap goes to the newest MainActivity held in started, not to activity.
        click((started.last().get() as MainActivity).findViewById(R.id.tv_daytime))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The choice is persisted as "2" under the nightMode key, and the restart below relies on
        // that.
        assertEquals("2", SPUtils.getInstance().getString("nightMode"))
        // The global mode is cleared, then Application.onCreate is run again, so the night mode
        // can only come back from the stored value.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val again = start(MainActivity::class.java)
        assertEquals(R.drawable.bg_cb222f_12, shadowOf(again.findViewById<View>(R.id.tv_at_night).background).createdFromResId)
        // AppCompatDelegate's default mode and the preferences outlive this test, so both are
        // reset to keep other tests unaffected.
        SPUtils.getInstance().clear()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun vibrationSwitchTurnsTheShakeOffAndOn() {
        val activity = start(MainActivity::class.java)
        // The shadow records whether a vibration is running, which is how the feedback on taps is
        // observed.
        val vibrator = shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        click(activity.findViewById(R.id.iv_vibration))
        // Any other row works as a probe: with the switch off, tapping the language row must not
        // vibrate.
        click(activity.findViewById(R.id.ll_language))
        assertFalse(AppSPUtils.getInstance().getBoolean("vibration", true))
        assertFalse(vibrator.isVibrating)
        assertEquals(R.drawable.icon_setting_close, shadowOf(activity.findViewById<ImageView>(R.id.iv_vibration).drawable).createdFromResId)
        // Turning the switch back on vibrates at once.
        click(activity.findViewById(R.id.iv_vibration))
        assertTrue(vibrator.isVibrating)
    }

    @Test
    fun eyeHidesAndShowsTheBalance() {
        login()
        val activity = start(MainActivity::class.java)
        click(activity.findViewById(R.id.iv_eye))
        // The masked balance is six asterisks, whatever the real amount is.
        assertEquals("******", text(activity, R.id.tv_balance))
        click(activity.findViewById(R.id.iv_eye))
        // A second tap restores the demo account's USDT balance of 100.00.
        assertEquals("100.00", text(activity, R.id.tv_balance))
    }

    @Test
    fun drawerPicksTheCoinShownOnTheMePage() {
        login()
        val activity = start(MainActivity::class.java)
        click(activity.findViewById(R.id.ll_coin))
        // Position 1 in the drawer is the CNY coin. Its type "2" is stored under Constants.AMOUNT
        // and its balance of 500.00 replaces the shown one.
        click(activity.findViewById<RecyclerView>(R.id.right_coin).findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals("CNY", Constants.seleceCoin.currency)
        assertEquals("2", AppSPUtils.getInstance().getString(Constants.AMOUNT))
        assertEquals("500.00", text(activity, R.id.tv_balance))
    }

    @Test
    fun loginGatedRowPromptsWhenLoggedOutAndOpensWhenLoggedIn() {
        var activity = start(MainActivity::class.java)
        click(activity.findViewById(R.id.ll_report))
        // Logged out, the report row starts no screen and instead shows the please_login tips
        // dialog.
        assertNull(nextScreen(activity))
        assertEquals(activity.getString(R.string.please_login), tips(activity)!!.dialog!!.findViewById<TextView>(android.R.id.message).text)
        login()
        // A fresh MainActivity is started so that the page reads the logged-in state.
        activity = start(MainActivity::class.java)
        click(activity.findViewById(R.id.ll_report))
        assertEquals(ReportFormActivity::class.java.name, nextScreen(activity))
        click(activity.findViewById(R.id.ll_up_level_tips))
        // The level tip opens a popup whose content view is a bare TextView.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as TextView
        assertEquals(activity.getString(R.string.suspend_level_tips), popup.text.toString())
    }

    @Test
    fun pickedLanguageRefreshesTheLabel() {
        val activity = start(MainActivity::class.java)
        click(activity.findViewById(R.id.ll_language))
        assertEquals(SelectLanguageActivity::class.java.name, nextScreen(activity))
        val languages = start(SelectLanguageActivity::class.java)
        // The ListView is the first child of the content frame, and position 1 is the second
        // language. idle() then runs the queued main-looper work so the choice reaches
        // MainActivity.
        languages.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).let { (it as ListView).performItemClick(it, 1, 1) }
        idle()
        assertEquals("zh", Constant.LANGUAGE)
        assertTrue(languages.isFinishing)
        // The label on the earlier MainActivity is refreshed, and the picker finishes itself.
        assertEquals("简体中文", text(activity, R.id.tv_language))
    }

    @Test
    fun logoutClearsTheUserAndRestarts() {
        login()
        val activity = start(MainActivity::class.java)
        click(activity.findViewById(R.id.ll_logout))
        click((tips(activity)!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        assertFalse(AppSPUtils.getInstance().isLogin())
        // Logout puts the stored coin type back to "1".
        assertEquals("1", AppSPUtils.getInstance().getString(Constants.AMOUNT))
        assertTrue(activity.isFinishing)
        // The old screen finishes and a new MainActivity is started. The logout row is hidden
        // there because no user is logged in.
        assertEquals(MainActivity::class.java.name, nextScreen(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_logout).visibility)
    }
}
