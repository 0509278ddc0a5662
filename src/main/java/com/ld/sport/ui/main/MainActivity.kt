/*
 * Shows MeFragment in fl_content and starts GetOSSUrl to pick a line; whether that succeeds or
 * fails, it then queries the official links, and a failure also toasts line_fail followed by the
 * code. The reminder dialog appears only when the links' time differs from the value saved under
 * "important_reminder" and the activity is not finishing.
 */
package com.ld.sport.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ld.sport.R
import com.ld.sport.http.TicketControllerLoader
import com.ld.sport.http.bean.OfficialLinksBean
import com.ld.sport.http.core.ErrorHandleSubscriber
import com.ld.sport.http.core.RxErrorHandler
import com.ld.sport.ui.main.maindialogs.ImportantReminderFragment
import com.ld.sport.ui.me.MeFragment
import com.ld.sport.ui.utils.AppSPUtils
import com.ld.sport.ui.utils.GetOSSUrl
import com.luck.picture.lib.tools.ToastUtils

/** The launcher: picks a line, shows the Me page and reminds of the official links when they change. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Skipped on recreation because the fragment manager restores MeFragment itself; replacing
        // it would discard that restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_content, MeFragment()).commit()
        }
        GetOSSUrl().apply {
            setGetBaseUrlListener(object : GetOSSUrl.GetBaseUrlListener {
                override fun onSuccess() = checkOfficialLinks()

                override fun onFail(code: String) {
                    ToastUtils.s(this@MainActivity, getString(R.string.line_fail) + code)
                    checkOfficialLinks()
                }
            })
        }.start()
    }

    private fun checkOfficialLinks() {
        TicketControllerLoader.getInstance().queryOfficialLinks()
            .subscribe(object : ErrorHandleSubscriber<OfficialLinksBean>(RxErrorHandler.newInstance(this), false) {
                override fun onNext(bean: OfficialLinksBean) {
                    if (bean.time != AppSPUtils.getInstance().getString("important_reminder") && !isFinishing) {
                        ImportantReminderFragment(bean.links, bean.time).show(supportFragmentManager, "")
                    }
                }

                override fun onComplete() {}
            })
    }
}
