/*
 * Shows a bottom-sheet dialog that lists the given links and lets the user open one in a browser,
 * copy all of them, or close it while choosing whether to remember the reminder. The list shows
 * cleaned-up text through ImportantReminderAdapter, but clicks and copying use the original
 * strings in links, matched by position. Closing stores either time or a fixed value under the
 * "important_reminder" preference key, then runs success and dismisses.
 */
package com.ld.sport.ui.main.maindialogs

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ld.sport.R
import com.ld.sport.config.Constants
import com.ld.sport.ui.language.LanguageManager
import com.ld.sport.ui.utils.AppSPUtils
import com.ld.sport.ui.utils.CopyUtils

class ImportantReminderFragment(var links: List<String>, var time: String, var success: () -> Unit = {}) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.NoticeDialogStyle2)
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by onStart. Its window is pinned to the bottom at full display width
        // and 60% of the display height, so a 2000 px tall display gives 1200 px.
        val window = dialog!!.window
        if (window != null) {
            val windowParams = window.attributes
            windowParams.gravity = Gravity.BOTTOM
            val defaultDisplay = requireActivity().windowManager.defaultDisplay
            windowParams.width = defaultDisplay.width
            windowParams.height = (defaultDisplay.height * 0.6).toInt()
            windowParams.windowAnimations = R.style.AnimBottom
            window.setBackgroundDrawableResource(R.drawable.bg_ffffff_15_top)
            window.attributes = windowParams
        }
    }

    private val importantReminderAdapter = ImportantReminderAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(requireActivity(), R.layout.fragment_important_reminder, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_title).text = LanguageManager.getString(R.string.official_web).replace("*platform_name*",LanguageManager.getString(R.string.app_name))
        requireView().findViewById<RecyclerView>(R.id.rlv).adapter = importantReminderAdapter
        importantReminderAdapter.setNewInstance(links.map {
            it.toLowerCase().replace("https","").replace("http","").replace("://","")
        }.toMutableList())
        importantReminderAdapter.setOnItemClickListener { adapter, view, position ->
            var url = links.get(position).replace("HTTPS", "https").replace("HTTP", "http")
            if (!(url.contains("https") || url.contains("http"))) {
                url = "https://$url"
            }
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                requireActivity().startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_tips).text = LanguageManager.getString(R.string.app_name) + LanguageManager.getString(R.string.update_download_any_time)

        // A checked box saves time under "important_reminder", and an unchecked one overwrites it
        // with a fixed timestamp string. success runs before dismiss.
        requireView().findViewById<TextView>(R.id.iv_close).setOnClickListener {
            if (requireView().findViewById<AppCompatCheckBox>(R.id.tv_remind).isChecked) {
                AppSPUtils.getInstance().put("important_reminder", time)
            } else {
                AppSPUtils.getInstance().put("important_reminder", "1970-01-01 01:01:01")
            }
            success()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            // Cancel reuses the close button's handler, so it saves the same preference and also
            // runs success.
            requireView().findViewById<TextView>(R.id.iv_close).performClick()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val sb = StringBuilder()
            links.forEach {
                var url = it
                if (!(it.contains("https") || it.contains("http"))) {
                    url = "https://$it"
                }
                sb.append("$url\n")
            }
            if (sb.isNotEmpty()) sb.setLength(sb.length - "\n".length)
            CopyUtils.copyData(context, sb.toString())
        }
        // The checked state is listed first so it matches before the unchecked entry: checked
        // boxes use Constants.overallColor and unchecked ones are black.
        val colorStateList = ColorStateList(arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
        ),
                intArrayOf(
                        Color.parseColor(Constants.overallColor),
                        Color.BLACK
                ))
        requireView().findViewById<AppCompatCheckBox>(R.id.tv_remind).setButtonTintList(colorStateList);
    }


}
