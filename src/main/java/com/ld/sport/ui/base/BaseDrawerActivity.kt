/*
 * Inflates the subclass's layoutId, then stays registered with EventBus for the activity's
 * lifetime. Each CoinBean posted arrives on the main thread and refreshes the title coin view if
 * the layout has one.
 */
package com.ld.sport.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ld.sport.R
import com.ld.sport.http.bean.CoinBean
import com.ld.sport.ui.widget.TitleRightCoinView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** A screen whose title shows the selected coin; it follows coin picks posted on EventBus. */
abstract class BaseDrawerActivity : AppCompatActivity() {
    abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun selectCoin(coin: CoinBean) {
        findViewById<TitleRightCoinView>(R.id.trcv)?.refresh()
    }

    /**
     * Pairs with the register in onCreate; without it the destroyed activity would stay registered
     * and keep receiving coin events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
