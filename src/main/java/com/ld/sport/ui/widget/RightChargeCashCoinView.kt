/*
 * A vertical list of coins, filled by setCoinData. Each row shows a currency code and balance
 * through SelectCoinUtils.showCoin, and the selected coin's row gets a tinted background. Tapping
 * a row makes that coin the app-wide selection and stores its type under Constants.AMOUNT so
 * getCoinData picks it next time. It also posts the coin on EventBus. Rows redraw only when
 * showSelectedCoin or notifyDataSetChanged is called, not on the tap itself.
 */
package com.ld.sport.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ld.sport.R
import com.ld.sport.config.Constants
import com.ld.sport.http.bean.CoinBean
import com.ld.sport.ui.utils.AppSPUtils
import com.ld.sport.ui.utils.SelectCoinUtils
import org.greenrobot.eventbus.EventBus

/** The coin list of the Me page's drawer; a tap picks the coin. */
class RightChargeCashCoinView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val coinAdapter = object : BaseQuickAdapter<CoinBean, BaseViewHolder>(R.layout.item_preferential_receive_record) {
        override fun convert(holder: BaseViewHolder, item: CoinBean) {
            holder.setText(R.id.tv_content, item.currency)
            SelectCoinUtils.showCoin(context, item, holder.getView(R.id.tv_amount), holder.getView(R.id.iv_coin), false)
            // The tint is overallColor with alpha 0x33 placed after the "#". For example,
            // "#FF6600" becomes "#33FF6600", about 20% opacity, which assumes a "#RRGGBB" value.
            holder.itemView.setBackgroundColor(if (item.type == Constants.seleceCoin.type) Color.parseColor(Constants.overallColor.replace("#", "#33")) else Color.TRANSPARENT)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = coinAdapter
        coinAdapter.setOnItemClickListener { _, _, position ->
            val coin = coinAdapter.data[position]
            Constants.seleceCoin = coin
            AppSPUtils.getInstance().put(Constants.AMOUNT, coin.type)
            EventBus.getDefault().post(coin)
        }
    }

    fun setCoinData(list: List<CoinBean>) = coinAdapter.setNewInstance(list.toMutableList())

    /** Marks the selected coin and brings it into view. */
    fun showSelectedCoin() {
        coinAdapter.notifyDataSetChanged()
        // Rows match by type, not by object, so a coin fetched again from the server still counts
        // as selected; nothing scrolls when the selection is not in the list.
        val index = coinAdapter.data.indexOfFirst { it.type == Constants.seleceCoin.type }
        if (index >= 0) scrollToPosition(index)
    }

    /**
     * Lets the owner redraw the highlight after the selection changes outside this view.
     */
    fun notifyDataSetChanged() = coinAdapter.notifyDataSetChanged()
}
