/*
 * A popup built from popup_red_preferential that hands the claim to the action when its open
 * button is tapped.
 */
package com.ld.sport.ui.preferential

import android.app.Activity
import android.view.View
import com.ld.sport.R
import razerdp.basepopup.BasePopupWindow

/** A closed red packet; its open button claims it through action. */
class RedPreferentialPopupwindow(activity: Activity, private val action: RedPreferentialPopupAction) : BasePopupWindow(activity) {
    init {
        setContentView(R.layout.popup_red_preferential)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        findViewById<View>(R.id.iv_open).setOnClickListener {
            // The popup closes before the claim starts, so the button cannot be tapped twice for
            // one packet.
            dismiss()
            action.open()
        }
    }
}
