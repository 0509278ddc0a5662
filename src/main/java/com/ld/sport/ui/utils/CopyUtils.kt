/*
 * Puts text on the system clipboard as a plain-text clip with an empty label, then shows a success
 * toast; a null context does nothing.
 */
package com.ld.sport.ui.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.ld.sport.R
import com.luck.picture.lib.tools.ToastUtils

object CopyUtils {
    fun copyData(context: Context?, text: String) {
        context ?: return
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", text))
        ToastUtils.s(context, context.getString(R.string.copy_success))
    }
}
