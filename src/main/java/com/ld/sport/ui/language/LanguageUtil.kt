package com.ld.sport.ui.language

object LanguageUtil {
    /** Language code to the language's own name. */
    val languageMap = linkedMapOf(
        "en" to "English",
        "zh" to "简体中文",
        "vi" to "Tiếng Việt",
        "th" to "ภาษาไทย"
    )
}
