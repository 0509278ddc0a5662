/*
 * Drives one screen by hand, with its choices read from system properties. It starts an ApiServer
 * on api.port, where 0 picks a free port, and publishes the server's url as api.base.url. It finds
 * the activity in the manifest by name suffix and can log in through the real login form first.
 * Then it starts the screen and dumps what it shows. Unlike AppTest, it replaces no RxJava
 * scheduler, so network calls run on background threads and the looper is pumped in real time
 * until their answers post back.
 */
package com.ld.sport

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import apistub.ApiServer
import com.ld.sport.ui.login.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start command's host, not a test: starts the API stand-in and the manifest's activity named by
 * -Dscreen (MainActivity by default), after a log-in through LoginActivity with -Dlogin=name:password if given, lets the main looper run, prints the texts the screen shows
 * and writes target/screen.png. Run it with `mvn -B test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun launch() {
        val api = ApiServer(Integer.getInteger("api.port", 0))
        System.setProperty("api.base.url", api.url)
        val app = RuntimeEnvironment.getApplication()
        val screen = System.getProperty("screen", "MainActivity")
        val name = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
            .activities!!.first { it.name.endsWith(".$screen") }.name
        // With limit 2, a colon inside the password is kept: "demo:a:b" gives user "demo" and
        // password "a:b".
        System.getProperty("login")?.split(":", limit = 2)?.let { (user, password) ->
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.findViewById<EditText>(R.id.et_name).setText(user)
            login.findViewById<EditText>(R.id.et_password).setText(password)
            login.findViewById<View>(R.id.tv_login).performClick()
            runLooper()
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get()
        runLooper()
        println("---- $name (API stand-in at ${api.url})")
        val root = activity.window.decorView
        print(root)
        // A dialog is printed only while it is still showing, after the main window's texts.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { println("---- dialog"); print(it) }
        ShadowToast.getTextOfLatestToast()?.let { println("---- toast: $it") }
        // The bitmap takes the laid-out window size, and NATIVE graphics mode makes draw produce
        // real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        api.stop()
    }

    /**
     * Runs fifty rounds of idling with 100 ms sleeps, about five seconds, so background calls have
     * time to answer and post to the main thread.
     */
    private fun runLooper() = repeat(50) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun print(view: View) {
        // Hidden views and their children are skipped; texts print depth-first in child order, and
        // blank ones are left out.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
