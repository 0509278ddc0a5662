package com.ld.sport.ui.utils

/** "1.50" gives "1.5", "2.00" gives "2". */
fun removeZero(value: String): String =
    if (value.contains('.')) value.trimEnd('0').trimEnd('.') else value
