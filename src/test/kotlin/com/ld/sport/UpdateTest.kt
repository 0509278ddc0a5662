/*
 * Tests the app-update flow and the important-reminder dialog on MainActivity. updateDialog opens
 * the update dialog from the Me page. assertInstalls then checks that a finished download ends in
 * an install intent through the FileProvider, including a retry after a failed download. The
 * version check must call its success callback when no newer version exists and its fail callback
 * when the server cannot be reached. The reminder tests cover when the dialog shows again, driven
 * by the stored links time and the remind checkbox, and that its links open and copy.
 */
package com.ld.sport

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.ld.sport.http.RetrofitServiceManager
import com.ld.sport.ui.main.MainActivity
import com.ld.sport.ui.main.maindialogs.ImportantReminderFragment
import com.ld.sport.ui.main.updata.CheckVersionDialogUtils
import com.ld.sport.ui.main.updata.UpdataDialog
import com.ld.sport.ui.main.updata.UpdataUtils
import com.ld.sport.ui.me.MeFragment
import com.ld.sport.ui.utils.AppSPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UpdateTest : AppTest() {
    /**
     * The update dialog is a child fragment of MeFragment, so it is found there after tapping the
     * update row. requireView fails if the dialog has no view yet.
     */
    private fun updateDialog(activity: MainActivity): View {
        // FileProvider keeps the first test's folders across tests.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        click(activity.findViewById(R.id.ll_updata))
        val me = activity.supportFragmentManager.fragments.first { it is MeFragment }
        return me.childFragmentManager.fragments.first { it is UpdataDialog }.requireView()
    }

    private fun assertInstalls(activity: MainActivity, dialog: View) {
        // A full progress bar and the install label mark a finished download.
        assertEquals(100, dialog.findViewById<android.widget.ProgressBar>(R.id.progressBar).progress)
        assertEquals(activity.getString(R.string.now_install), dialog.findViewById<TextView>(R.id.tv_confirm).text.toString())
        // nextStartedActivity removes the intent it returns, so each call sees the next started
        // activity.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The APK is handed over as a content URI from the FileProvider with this authority, not
        // as a file path.
        assertEquals("com.ohjo.nvtywng.provider", intent.data!!.authority)
    }

    @Test
    fun newerVersionDownloadsAndInstalls() {
        val activity = start(MainActivity::class.java)
        val dialog = updateDialog(activity)
        click(dialog.findViewById(R.id.tv_confirm))
        assertInstalls(activity, dialog)
    }

    @Test
    fun failedDownloadBringsTheButtonBackForARetry() {
        // With no APK to serve, the download fails. The toast appears and the update button row
        // shows again for a retry.
        api.apk = null
        val activity = start(MainActivity::class.java)
        val dialog = updateDialog(activity)
        click(dialog.findViewById(R.id.tv_confirm))
        assertEquals(activity.getString(R.string.download_fail), toast())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ll_now_update).visibility)
        // The same dialog is reused, so the retry must succeed from the failed state.
        api.apk = ByteArray(1000)
        click(dialog.findViewById(R.id.tv_confirm))
        assertInstalls(activity, dialog)
    }

    @Test
    fun upToDateRunsSuccessAndAFailedCheckRunsFail() {
        // Compared as strings, "1.0.10" sorts before "1.0.9", so these two results show the
        // version parts are compared as numbers.
        assertTrue(UpdataUtils.updateApp("1.0.9", "1.0.10"))
        assertFalse(UpdataUtils.updateApp("1.0.10", "1.0.9"))
        // The server's latest version is older than the app, so the check reports success and
        // shows no UpdataDialog.
        api.latestVersion = "1.0.0"
        val activity = start(MainActivity::class.java)
        val calls = ArrayList<String>()
        CheckVersionDialogUtils.checkVersion(activity, activity.supportFragmentManager, { calls.add("success") }, {}, { calls.add("fail") })
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is UpdataDialog })
        // Nothing listens on port 1 locally, so the second check cannot connect and must call the
        // fail callback.
        RetrofitServiceManager.getInstance().switchBaseUrl("http://localhost:1")
        CheckVersionDialogUtils.checkVersion(activity, activity.supportFragmentManager, { calls.add("success") }, {}, { calls.add("fail") })
        idle()
        // Exactly one success and then one fail is expected. The middle callback records nothing.
        assertEquals(listOf("success", "fail"), calls)
    }

    /**
     * Each call starts a new MainActivity and gives null when the reminder is not shown on that
     * start.
     */
    private fun reminder(): View? {
        val activity = start(MainActivity::class.java)
        return activity.supportFragmentManager.fragments.firstOrNull { it is ImportantReminderFragment }?.requireView()
    }

    private fun close(reminder: View, remind: Boolean) {
        // The checkbox state at close decides whether the current links time is saved.
        reminder.findViewById<CheckBox>(R.id.tv_remind).isChecked = remind
        click(reminder.findViewById(R.id.iv_close))
    }

    @Test
    fun reminderShowsAgainOnlyWhenTheLinksChange() {
        // An empty stored time makes the reminder show on the first start.
        AppSPUtils.getInstance().put("important_reminder", "")
        close(reminder()!!, true)
        // A checked close stores the server's links time. While that time is unchanged, the
        // reminder stays hidden.
        assertEquals(api.linksTime, AppSPUtils.getInstance().getString("important_reminder"))
        assertNull(reminder())
        // A new links time makes the reminder show again.
        api.linksTime = "2026-12-15 08:00:00"
        close(reminder()!!, false)
        // An unchecked close stores a fixed value rather than the links time, so the reminder
        // shows again on the next start.
        assertEquals("1970-01-01 01:01:01", AppSPUtils.getInstance().getString("important_reminder"))
        close(reminder()!!, true)
    }

    @Test
    fun reminderListsOpensAndCopiesTheLinks() {
        AppSPUtils.getInstance().put("important_reminder", "")
        val reminder = reminder()!!
        val list = reminder.findViewById<RecyclerView>(R.id.rlv)
        // The first three rows are plain TextViews, each showing one link.
        val rows = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView as TextView }
        assertEquals(listOf("www.example.com", "www.example.org", "m.example.net"), rows.map { it.text.toString() })
        click(rows[0])
        // The fragment's context may be a ContextWrapper around the activity, so one level is
        // unwrapped when the direct cast fails.
        val activity = reminder.context as? MainActivity ?: (reminder.context as android.content.ContextWrapper).baseContext as MainActivity
        // Tapping a row opens its link with an https scheme, unlike the form shown in the row.
        assertEquals("https://example.com", shadowOf(activity).nextStartedActivity.dataString)
        click(reminder.findViewById(R.id.tv_confirm))
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // Confirm copies every link with a scheme, one per line. trim removes any leading or
        // trailing whitespace around them.
        assertEquals("https://example.com\nhttps://www.example.org\nhttps://m.example.net", clip.trim())
    }
}
