/*
 * Holds one shared loading dialog; dissmiss closes it if present and drops the reference.
 */
package com.ld.sport.ui.utils

import android.app.Dialog

object LodingUtils {
    var dialog: Dialog? = null

    fun dissmiss() {
        dialog?.dismiss()
        dialog = null
    }
}
