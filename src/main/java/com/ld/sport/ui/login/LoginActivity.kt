/*
 * On the login button it trims the name, rejects an empty name or password with a toast, and
 * otherwise calls TicketControllerLoader.login. A code-200 answer stores its data as the token
 * that RetrofitServiceManager adds to later requests, posts LoginEventMessage and closes the
 * screen. Failures, including non-200 codes, are toasted through RxErrorHandler.
 */
package com.ld.sport.ui.login

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.ld.sport.R
import com.ld.sport.http.TicketControllerLoader
import com.ld.sport.http.core.BaseResponse
import com.ld.sport.http.core.ErrorHandleSubscriber
import com.ld.sport.http.core.RxErrorHandler
import com.ld.sport.http.eventbus.LoginEventMessage
import com.ld.sport.ui.utils.AppSPUtils
import com.luck.picture.lib.tools.ToastUtils
import org.greenrobot.eventbus.EventBus

/** Logs in with name and password; the token is kept and LoginEventMessage posted. */
class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<android.view.View>(R.id.tv_login).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            val password = findViewById<EditText>(R.id.et_password).text.toString()
            // Only the name is trimmed; a password of spaces passes this check and is sent as
            // typed.
            if (name.isEmpty() || password.isEmpty()) {
                ToastUtils.s(this, getString(R.string.input_empty))
                return@setOnClickListener
            }
            TicketControllerLoader.getInstance().login(name, password)
                .subscribe(object : ErrorHandleSubscriber<BaseResponse<String>>(RxErrorHandler.newInstance(this)) {
                    override fun onNext(t: BaseResponse<String>) {
                        // Stored before the event is posted, so subscribers that reload data
                        // already send the new token.
                        AppSPUtils.getInstance().put("token", t.data)
                        EventBus.getDefault().post(LoginEventMessage())
                        finish()
                    }

                    override fun onComplete() {}
                })
        }
    }
}
