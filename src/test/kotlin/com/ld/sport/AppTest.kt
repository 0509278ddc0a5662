/*
 * A base for Robolectric tests that drive the app's screens against a local ApiServer. Before each
 * test, it makes RxJava's io scheduler run work inline and points the Retrofit manager and the
 * stored line list at that server. It also clears the app store and resets the repeat guards.
 * After each test, it tears down every activity opened through start() and stops the server.
 * Replies are therefore ready as soon as a call is made, and the UI work they post shows after
 * idle().
 */
package com.ld.sport

import android.app.Activity
import android.os.Looper
import android.view.View
import apistub.ApiServer
import com.blankj.utilcode.util.SPUtils
import com.ld.sport.http.RetrofitServiceManager
import com.ld.sport.ui.utils.AppSPUtils
import com.ld.sport.ui.utils.NoDoubleClickUtils
import com.luck.picture.lib.tools.ToastUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Runs the app against the API stand-in; calls run at once and answer through the main looper. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppTest {
    val started = ArrayList<ActivityController<*>>()
    val api = ApiServer()

    @Before
    fun startApp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RetrofitServiceManager.getInstance().switchBaseUrl(api.url)
        AppSPUtils.getInstance().clear()
        AppSPUtils.getInstance().put("important_reminder", api.linksTime)
        // The line list is a JSON array holding only this server's url, so line picking lands on
        // it.
        SPUtils.getInstance().put("line", "[\"${api.url}\"]")
        allowRepeat()
    }

    /** Lets the next toast and click through the app's repeat guards. */
    fun allowRepeat() {
        for ((type, field) in listOf(ToastUtils::class.java to "lastToastTime", NoDoubleClickUtils::class.java to "lastClick")) {
            // Both static timestamps are set through reflection to a time far in the past, well
            // beyond NoDoubleClickUtils' 500 ms interval, so the next toast or click is not
            // treated as a repeat.
            type.getDeclaredField(field).apply { isAccessible = true }.setLong(null, -10_000)
        }
    }

    @After
    fun closeApp() {
        // runCatching keeps one activity that fails to tear down from stopping the others or
        // hiding the test's own result.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        api.stop()
    }

    fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type).also { started.add(it) }.setup().get().also { idle() }

    /**
     * Gives the server's "demo" account the token "test-token" and stores the same token, so the
     * app counts as logged in without using LoginActivity.
     */
    fun login() = AppSPUtils.getInstance().put("token", api.accounts["demo"]!!.apply { token = "test-token" }.token)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /** The class name of the screen that activity started last, if any. */
    fun nextScreen(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * The text of the latest toast in this test, or null if none was shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

}
