/*
 * Binds each rebate row into item_preferential_rebate: the short name, the rebate percent and
 * three amounts in the app's display decimal format, plus a button whose label and background
 * depend on whether any rebate amount is pending. The button id is registered as a child click
 * view, so the hosting screen handles its taps through the adapter's child click listener rather
 * than the row click.
 */
package com.ld.sport.ui.preferential

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ld.sport.R
import com.ld.sport.config.Constants
import com.ld.sport.http.bean.RebateQueryBean
import com.ld.sport.ui.language.LanguageManager
import com.ld.sport.ui.utils.removeZero

class PreferentialRebateAdapter : BaseQuickAdapter<RebateQueryBean, BaseViewHolder>(R.layout.item_preferential_rebate) {
    init {
        addChildClickViewIds(com.ohjo.nvtywng.R.id.tv_login)
    }

    override fun convert(holder: BaseViewHolder, item: RebateQueryBean) {
        // The format is built on every bind from the current decimal setting, so a changed setting
        // shows the next time a row binds.
        val df = Constants.getShowDecimalFormat(Constants.getToFixed())
        holder.setText(R.id.tv_jb, item.shortName)
        holder.setText(R.id.tv_valid_amount, df.format(item.validAmount.toDouble()))
        holder.setText(R.id.tv_rebate, removeZero(item.rebate) + "%")
        holder.setText(R.id.tv_no_valid_amount, df.format(item.rebateAmount.toDouble()))
        holder.setText(R.id.tv_receive_valid_amount, df.format(item.receiveValidAmount.toDouble()))

        val tvLogin = holder.getView<TextView>(com.ohjo.nvtywng.R.id.tv_login)
        // A rebateAmount of zero or below, for example "0.00", means there is nothing to claim, so
        // the button shows the undone label on a tinted background. Any positive amount shows the
        // claim label instead.
        if (item.rebateAmount.toDouble() <= 0) {
            holder.setText(com.ohjo.nvtywng.R.id.tv_login, LanguageManager.getString(R.string.undone))
            holder.setTextColor(com.ohjo.nvtywng.R.id.tv_login, context.resources.getColor(R.color.white))
            // mutate() gives this view its own drawable state, so the setColor call below does not
            // tint other views that share bg_cb222f_12.
            val drawable = context.getDrawable(R.drawable.bg_cb222f_12)?.mutate()
            // theme colour with 0x33 alpha prepended
            val customColor = Color.parseColor(Constants.overallColor.replace("#", "#33"))
            // The cast requires bg_cb222f_12 to inflate to a GradientDrawable; if the drawable
            // were null or of another type, this line would throw.
            val gdrawable: GradientDrawable = drawable as GradientDrawable
            gdrawable.setColor(customColor)
            tvLogin.background = drawable
        } else {
            holder.setText(com.ohjo.nvtywng.R.id.tv_login, LanguageManager.getString(R.string.claim))
            holder.setTextColor(com.ohjo.nvtywng.R.id.tv_login, context.resources.getColor(R.color.white))
            // Rows are recycled, so the plain resource is set again here; otherwise a row that was
            // tinted earlier would keep its tinted background in the claim state.
            holder.setBackgroundResource(com.ohjo.nvtywng.R.id.tv_login, R.drawable.bg_cb222f_12)
        }
    }
}
