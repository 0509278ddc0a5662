/*
 * Claims one red packet by its id and hands the answer, with both animations, to a
 * RedPreferentialSubscriber built for the activity. The balance event is posted in doOnNext, so it
 * goes out before the subscriber sees the answer, and only when an answer arrives.
 */
package com.ld.sport.ui.preferential

import android.view.animation.Animation
import com.ld.sport.http.TicketControllerLoader
import com.ld.sport.http.bean.RedPreferentialBean
import com.ld.sport.http.core.RxErrorHandler
import com.ld.sport.http.eventbus.RefreshBlanceEventMessage
import org.greenrobot.eventbus.EventBus

/** Claims bean and hands the answer to RedPreferentialSubscriber; a claim refreshes the balance. */
class RedPreferentialPopupAction(private val bean: RedPreferentialBean, private val activity: RedPreferentialActivity, private val redIn: Animation, private val redOut: Animation) {
    fun open() {
        TicketControllerLoader.getInstance().receiveRed(bean.id)
            .doOnNext { EventBus.getDefault().post(RefreshBlanceEventMessage()) }
            .subscribe(RedPreferentialSubscriber(activity, bean, redIn, redOut, RxErrorHandler.newInstance(activity)))
    }
}
