/*
 * A dialog that cannot be cancelled and sends the old and new password fields to modifyPassword on
 * confirm. A code-200 answer runs onDone and dismisses it. Any other answer is toasted by
 * RxErrorHandler and the dialog stays open for another try.
 */
package com.ld.sport.ui.main.maindialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.ld.sport.R
import com.ld.sport.http.core.BaseResponse
import com.ld.sport.http.core.ErrorHandleSubscriber
import com.ld.sport.http.core.RxErrorHandler
import com.ld.sport.http.TicketControllerLoader

/** Changes the password when the server asks for a new one; onDone runs once it is changed. */
class ModifyPasswordFragmentDialog(private val onDone: () -> Unit) : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_modify_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close it, so the only way out is a successful
        // change.
        isCancelable = false
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            val old = view.findViewById<EditText>(R.id.et_password).text.toString()
            val new = view.findViewById<EditText>(R.id.et_new_password).text.toString()
            TicketControllerLoader.getInstance().modifyPassword(old, new)
                .subscribe(object : ErrorHandleSubscriber<BaseResponse<Any>>(RxErrorHandler.newInstance(context)) {
                    override fun onNext(t: BaseResponse<Any>) {
                        // onDone runs before dismiss, while the dialog is still attached.
                        onDone()
                        dismiss()
                    }

                    override fun onComplete() {}
                })
        }
    }
}
