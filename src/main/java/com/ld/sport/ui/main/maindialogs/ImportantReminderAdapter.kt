package com.ld.sport.ui.main.maindialogs

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ld.sport.R

class ImportantReminderAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_important_reminder) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val count = item.count { it == '.' }
        if (count >= 2) {
            holder.setText(R.id.tv, item)
        } else {
            holder.setText(R.id.tv, "www.$item")
        }
    }
}
