/*
 * Popup shown after a red packet is claimed. It displays the claimed amount and the app name,
 * opens a QR code share dialog from the share icon, and closes when the close icon or the root
 * layout is tapped. The init block sets the content view, and onViewCreated then looks up the
 * views, wires the listeners and fills in the text.
 */
package com.ld.sport.ui.preferential

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ld.sport.R
import com.ld.sport.ui.language.LanguageManager
import com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation.ShareQrCodeDialog
import razerdp.basepopup.BasePopupWindow

class ReceivedRedPreferentialPopupwindow(var mContext: Context, var amount: String, var childFragmentManager: FragmentManager) : BasePopupWindow(mContext) {
    private var tv: TextView? = null
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        tv = findViewById(com.ohjo.nvtywng.R.id.tv_amount)
        findViewById<View>(com.ohjo.nvtywng.R.id.iv_share).setOnClickListener {
            // The dialog is shown on the fragment manager the caller passed in, with an empty tag.
            ShareQrCodeDialog().show(childFragmentManager, "")
        }
        // A tap anywhere on the root layout closes the popup, the same as the close icon.
        findViewById<LinearLayout>(com.ohjo.nvtywng.R.id.ll_parent).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(com.ohjo.nvtywng.R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_platform_name).text = LanguageManager.getString(R.string.app_name)
        tv?.text = amount
    }

    init {
        setContentView(R.layout.layout_received_red_preferential)
    }
}
