/*
 * Keeps the app-wide selected coin, Constants.seleceCoin, in step with the server's coin list, and
 * draws a coin's balance and icon into a text view and an image view. getCoinData chooses the
 * selection, while setViewData and showCoin only read it. Listeners learn of each choice through
 * the coin posted on EventBus.
 */
package com.ld.sport.ui.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ld.sport.R
import com.ld.sport.config.Constants
import com.ld.sport.http.TicketControllerLoader
import com.ld.sport.http.bean.CoinBean
import com.ld.sport.http.core.ErrorHandleSubscriber
import com.ld.sport.http.core.RxErrorHandler
import org.greenrobot.eventbus.EventBus

object SelectCoinUtils {
    /** Loads the coin balances, keeps the stored coin selected and posts it. */
    fun getCoinData(activity: Activity, callback: (List<CoinBean>) -> Unit) {
        TicketControllerLoader.getInstance().queryCoins().subscribe(object : ErrorHandleSubscriber<List<CoinBean>>(RxErrorHandler.newInstance(activity)) {
            override fun onNext(list: List<CoinBean>) {
                // The coin whose type matches the one stored under Constants.AMOUNT wins,
                // otherwise the first coin is used. With a stored "2" and coins of types "1" and
                // "2", the second is selected; an empty list leaves the earlier selection as it
                // was.
                val type = AppSPUtils.getInstance().getString(Constants.AMOUNT)
                (list.firstOrNull { it.type == type } ?: list.firstOrNull())?.let { Constants.seleceCoin = it }
                callback(list)
                // Posted after the callback, even for an empty list, in which case the posted coin
                // is the earlier selection.
                EventBus.getDefault().post(Constants.seleceCoin)
            }

            override fun onComplete() {}
        })
    }

    /** Shows the selected coin. */
    fun setViewData(activity: Activity, tvBalance: TextView, ivCurrency: ImageView, withCurrency: Boolean) =
        showCoin(activity, Constants.seleceCoin, tvBalance, ivCurrency, withCurrency)

    /** Shows coin's balance and icon, with its code when withCurrency. */
    fun showCoin(context: Context, coin: CoinBean, tvBalance: TextView, ivCurrency: ImageView, withCurrency: Boolean) {
        // The balance text is parsed as a Double and formatted with getToFixed() decimal places,
        // so displayed precision follows that app-wide value.
        val balance = Constants.getShowDecimalFormat(Constants.getToFixed()).format(coin.balance.toDouble())
        tvBalance.text = if (withCurrency) "$balance ${coin.currency}" else balance
        // The icon comes from Constants.coinIcon by currency code, and the app icon shows while it
        // loads.
        Glide.with(context).load(Constants.coinIcon[coin.currency]).placeholder(R.drawable.ledong_icon).into(ivCurrency)
    }
}
