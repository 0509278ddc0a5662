package com.ld.sport.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.ld.sport.R

/** What a list shows when it has nothing; a tap may load it again. */
class EmptyView(context: Context) : AppCompatTextView(context) {
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        minHeight = resources.getDimensionPixelSize(R.dimen.empty_height)
        setText(R.string.no_data)
    }
}
