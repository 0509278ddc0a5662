package com.ld.sport.config

object Constant {
    /** Current language code, a key of LanguageUtil.languageMap. */
    var LANGUAGE = "en"
}
