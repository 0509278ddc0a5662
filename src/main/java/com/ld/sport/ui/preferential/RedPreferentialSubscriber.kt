/*
 * Handles the result of a claim request for one red packet. On success and on error it reloads the
 * activity's list through openItem. On success it also shows ReceivedRedPreferentialPopupwindow
 * with the packet's amount and the given show and dismiss animations.
 */
package com.ld.sport.ui.preferential

import android.view.animation.Animation
import com.ld.sport.http.bean.RedPreferentialBean
import com.ld.sport.http.core.BaseResponse
import com.ld.sport.http.core.ErrorHandleSubscriber
import com.ld.sport.http.core.RxErrorHandler

class RedPreferentialSubscriber(private val activity: RedPreferentialActivity, private val redPreferentialBean: RedPreferentialBean, private val redIn: Animation, private val redOut: Animation, handler: RxErrorHandler?) :
    ErrorHandleSubscriber<BaseResponse<*>>(handler) {
    override fun onError(t: Throwable) {
        super.onError(t)
        // The list is reloaded after an error as well, so the rows reflect the server's state even
        // when the claim failed.
        activity.openItem()
    }

    override fun onComplete() {}
    override fun onNext(data: BaseResponse<*>) {
        activity.openItem()
        // The amount shown comes from the bean captured when the request was made, not from the
        // response body.
        ReceivedRedPreferentialPopupwindow(activity, redPreferentialBean.amount, activity.supportFragmentManager).also {
            it.setOutSideDismiss(true)
            it.setShowAnimation(redIn)
            it.setDismissAnimation(redOut)
        }.showPopupWindow()
    }
}
