/*
 * A DialogFragment that builds a plain AlertDialog from its constructor strings. The icon and the
 * left button's visibility can be set through the setters, which count only if called before the
 * dialog is created. The negative button has no listener, so it just closes the dialog. An empty
 * title leaves the dialog untitled.
 */
package com.ld.sport.ui.widget

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Asks content; the right button runs onConfirm, the left one (when visible) only closes. */
class TipsFragmentDialog(
    private val content: String,
    private val title: String,
    private val left: String,
    private val right: String,
    private val onConfirm: () -> Unit
) : DialogFragment() {
    /**
     * Zero means no icon, since AlertDialog shows none for resource id 0.
     */
    private var ivImageResource = 0
    private var leftViewVisibility = View.VISIBLE

    fun setIvImageResource(resId: Int) {
        ivImageResource = resId
    }

    fun setLeftViewVisibility(visibility: Int) {
        leftViewVisibility = visibility
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext()).setIcon(ivImageResource).setMessage(content)
            .setPositiveButton(right) { _, _ -> onConfirm() }
        if (title.isNotEmpty()) builder.setTitle(title)
        // Any value other than View.VISIBLE, INVISIBLE as well as GONE, leaves out the left
        // button.
        if (leftViewVisibility == View.VISIBLE) builder.setNegativeButton(left, null)
        return builder.create()
    }
}
