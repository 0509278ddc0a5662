/*
 * Inflates view_title_right_coin and fills its balance, with the currency code appended, and its
 * currency icon from the current Constants.seleceCoin. The view does not follow selection changes
 * by itself, so refresh must run again after one. headPicView is public so the host can load the
 * user's picture into it.
 */
package com.ld.sport.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ld.sport.R
import com.ld.sport.ui.utils.SelectCoinUtils

/** The title's right side: the user's picture and the selected coin's balance. */
class TitleRightCoinView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var headPicView: ImageView? = null
    private val ivCurrency: ImageView
    private val tvBalance: TextView

    init {
        inflate(context, R.layout.view_title_right_coin, this)
        headPicView = findViewById(R.id.iv_personal_info)
        ivCurrency = findViewById(R.id.iv_currency)
        tvBalance = findViewById(R.id.tv_balance)
        refresh()
    }

    fun refresh() {
        // The context is cast to Activity, so the view must be inflated with an Activity context.
        SelectCoinUtils.setViewData(context as Activity, tvBalance, ivCurrency, true)
    }
}
