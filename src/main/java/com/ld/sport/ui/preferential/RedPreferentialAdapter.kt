/*
 * Binds each red packet row: the description, the expiry time inserted into the expiration_time
 * format string, a label chosen by status, and dimming for any status other than "1".
 */
package com.ld.sport.ui.preferential

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ld.sport.R
import com.ld.sport.http.bean.RedPreferentialBean
import com.ld.sport.ui.language.LanguageManager

class RedPreferentialAdapter :
    BaseQuickAdapter<RedPreferentialBean, BaseViewHolder>(R.layout.item_red_preferential) {
    override fun convert(holder: BaseViewHolder, item: RedPreferentialBean) {
        holder.setText(com.ohjo.nvtywng.R.id.tv_desc, item.describe)
        holder.setText(
            com.ohjo.nvtywng.R.id.tv_time,
            java.lang.String.format(
                LanguageManager.getString(R.string.expiration_time),
                item.expireTime
            )
        )
        // Statuses "2" and "4" both show the received label followed by the raw amount, and "3"
        // shows the expired label. Status "1" and any unknown status show the prompt to receive,
        // but only "1" keeps full opacity below.
        holder.setText(
            R.id.tv_expiration, when (item.status) {
                "1" -> LanguageManager.getString(R.string.please_receive_red)
                "2" -> LanguageManager.getString(R.string.receiveed_red) + item.amount
                "3" -> LanguageManager.getString(R.string.red_expire)
                "4" -> LanguageManager.getString(R.string.receiveed_red) + item.amount
                else -> LanguageManager.getString(R.string.please_receive_red)
            }
        )

        // Both branches set alpha because rows are recycled; without the else branch, a reused row
        // from a claimed packet would stay at 0.3.
        if (item.status != "1") {
            holder.getView<LinearLayout>(com.ohjo.nvtywng.R.id.ll_red).alpha = 0.3f
        }else{
            holder.getView<LinearLayout>(com.ohjo.nvtywng.R.id.ll_red).alpha = 1f
        }
    }
}
