/*
 * Sets up process-wide state at start: the context LanguageManager reads strings from, the utility
 * library, the saved language code and the night mode.
 */
package com.ld.sport

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.blankj.utilcode.util.Utils
import com.ld.sport.config.Constant
import com.ld.sport.ui.language.LanguageManager
import com.ld.sport.ui.utils.AppSPUtils
import com.luck.picture.lib.tools.SPUtils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        LanguageManager.context = this
        Utils.init(this)
        Constant.LANGUAGE = AppSPUtils.getInstance().getString("language").ifEmpty { Constant.LANGUAGE }
        // A saved "1" forces light and "2" forces dark; any other value, including none saved,
        // follows the system.
        AppCompatDelegate.setDefaultNightMode(
            when (SPUtils.getInstance().getString("nightMode")) {
                "1" -> AppCompatDelegate.MODE_NIGHT_NO
                "2" -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }
}
