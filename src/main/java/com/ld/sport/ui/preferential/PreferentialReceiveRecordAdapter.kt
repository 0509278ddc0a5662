/*
 * Binds each task reward record into a row: a coin icon chosen by currency, the remark, the amount
 * with a leading plus sign in the display decimal format, and the creation time shown exactly as
 * received.
 */
package com.ld.sport.ui.preferential

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ld.sport.R
import com.ld.sport.config.Constants
import com.ld.sport.http.Beans
import java.util.Locale

class PreferentialReceiveRecordAdapter : BaseQuickAdapter<Beans.TaskRecordBean, BaseViewHolder>(R.layout.item_preferential_receive_record) {
    override fun convert(holder: BaseViewHolder, item: Beans.TaskRecordBean) {
        // The currency type is upper-cased before the coinIcon lookup, so "usdt" and "USDT" select
        // the same entry. ledong_icon is shown while the image loads.
        Glide.with(context).load(Constants.coinIcon[item.currencyType.uppercase(Locale.getDefault())]).placeholder(R.drawable.ledong_icon).into(holder.getView<ImageView>(com.ohjo.nvtywng.R.id.iv_coin))
        val df = Constants.getShowDecimalFormat(Constants.getToFixed())
        holder.setText(com.ohjo.nvtywng.R.id.tv_content, item.remark)
        holder.setText(com.ohjo.nvtywng.R.id.tv_amount, "+" + df.format(item.amount.toDouble()))
        holder.setText(com.ohjo.nvtywng.R.id.tv_time, item.createTime)
    }
}
