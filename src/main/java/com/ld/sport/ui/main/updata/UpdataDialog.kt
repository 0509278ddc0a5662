/*
 * An update prompt that cannot be cancelled, titled with new_version plus the offered version. The
 * update button goes straight to listener and leaves the dialog open; the later button calls
 * laterListener, then dismisses. setProgress and setNowText let the caller turn the prompt into a
 * progress view during a download, and both do nothing once the view is gone.
 */
package com.ld.sport.ui.main.updata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ld.sport.R
import com.ld.sport.http.bean.VersionBean
import com.ld.sport.ui.language.LanguageManager

/** Offers version; listener gets the update button's taps, laterListener the later button's. */
class UpdataDialog(private val version: VersionBean, private val listener: View.OnClickListener, private val laterListener: View.OnClickListener) : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_updata, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        view.findViewById<TextView>(R.id.tv_title).text = LanguageManager.getString(R.string.new_version) + version.version
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(listener)
        view.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            laterListener.onClick(it)
            dismiss()
        }
    }

    /**
     * Hides the update row and shows the bar; the label is progress followed by %, so callers pass
     * a percentage, e.g. setProgress(40, 100) reads "40%".
     */
    fun setProgress(progress: Int, max: Int) {
        val view = view ?: return
        view.findViewById<View>(R.id.ll_now_update).visibility = View.GONE
        view.findViewById<View>(R.id.fl_progress).visibility = View.VISIBLE
        view.findViewById<ProgressBar>(R.id.progressBar).max = max
        view.findViewById<ProgressBar>(R.id.progressBar).progress = progress
        view.findViewById<TextView>(R.id.tv_progress).text = "$progress%"
    }

    fun setNowText(text: String) {
        view?.findViewById<TextView>(R.id.tv_confirm)?.text = text
    }
}
