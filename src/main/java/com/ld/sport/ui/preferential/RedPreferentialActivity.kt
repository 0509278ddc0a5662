/*
 * Screen that lists the user's red packets. openItem fetches the list, fills
 * RedPreferentialAdapter and updates the participant count in the title; it runs on create, after
 * a coin change event, when the empty view is tapped, and from RedPreferentialSubscriber after a
 * claim attempt. Tapping a packet with status "1" opens RedPreferentialPopupwindow with a pair of
 * animations, which are also handed to RedPreferentialPopupAction together with the packet.
 */
package com.ld.sport.ui.preferential

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ld.sport.R
import com.ld.sport.http.TicketControllerLoader
import com.ld.sport.http.bean.CoinBean
import com.ld.sport.http.bean.RedPreferentialBean
import com.ld.sport.http.core.BaseResponse
import com.ld.sport.http.core.ErrorHandleSubscriber
import com.ld.sport.http.core.RxErrorHandler
import com.ld.sport.ui.base.BaseDrawerActivity
import com.ld.sport.ui.language.LanguageManager
import com.ld.sport.ui.widget.EmptyView
import com.ld.sport.ui.widget.TitleRightCoinView
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedPreferentialActivity : BaseDrawerActivity() {
    private val mAdapter = RedPreferentialAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openItem()
        // "12065" is shown until the request returns, and it is shown again whenever the response
        // carries no number.
        setpersonNum("12065")
        findViewById<TitleRightCoinView>(R.id.trcv).headPicView?.isVisible = false
        findViewById<ImageView>(R.id.iv_right_left).isVisible = false
        findViewById<RecyclerView>(R.id.rlv).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rlv).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every item gets 10dp of space above it, converted to pixels for the device's
                // density.
                outRect.top = CommonUtil.dip2px(this@RedPreferentialActivity, 10f)
            }
        })
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val redPreferentialBean = mAdapter.data[position]
            // Only packets with status "1" react to a tap; for any other status the tap does
            // nothing.
            if (redPreferentialBean.status == "1") {
                val rotateInAnimation = AnimationUtils.loadAnimation(this, R.anim.red_in)
                val scaleInAnimation = AnimationUtils.loadAnimation(this, R.anim.red_out)
                RedPreferentialPopupwindow(this, RedPreferentialPopupAction(redPreferentialBean, this, rotateInAnimation, scaleInAnimation)).also {
                    it.setOutSideDismiss(true)
                    it.setShowAnimation(rotateInAnimation)
                    it.setDismissAnimation(scaleInAnimation)
                }.showPopupWindow()
            }
        }
    }

    @SuppressLint("AutoDispose")
    fun openItem() {
        TicketControllerLoader.getInstance().queryRedGroupList()
            .subscribeWith(object : ErrorHandleSubscriber<BaseResponse<List<RedPreferentialBean>>>(RxErrorHandler.newInstance(this), false) {
                // On failure the list keeps what it already showed. The empty view, which retries
                // when tapped, appears only if that list is empty.
                override fun onError(t: Throwable) {
                    //页面没有加载出来时显示错误布局
                    mAdapter.setEmptyView(emptyView)
                }

                override fun onNext(data: BaseResponse<List<RedPreferentialBean>>) {
                    setpersonNum(data.number ?: "12065")
                    // A null data field leaves the adapter with an empty list; toMutableList gives
                    // the adapter its own mutable copy.
                    mAdapter.setNewInstance(data.data?.toMutableList())
                    // With more than three packets, for example 5, the list scrolls to index 4
                    // after 300 ms, which gives layout time to settle after the new data arrives.
                    if (!mAdapter.data.isNullOrEmpty() && mAdapter.data.size > 3) {
                        findViewById<RecyclerView>(R.id.rlv).postDelayed({
                            findViewById<RecyclerView>(R.id.rlv).smoothScrollToPosition(mAdapter.data.size - 1)
                        }, 300)
                    }
                    // The empty view is set after the data, so it shows only when the response
                    // held no packets.
                    mAdapter.setEmptyView(emptyView)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Builds a two-line title: the red_preferential text, then num followed by person_num_play in
     * grey at 80% size. For example, num "12065" puts "12065" and that suffix on the second line.
     */
    private fun setpersonNum(num: String) {
        val buildString = LanguageManager.getString(R.string.red_preferential) + "\n"
        val playNum = num + LanguageManager.getString(R.string.person_num_play)
        val sb = SpannableStringBuilder()
        sb.append(SpannableString(buildString))
        val sp = SpannableString(playNum)
        sp.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_999999)), 0, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(RelativeSizeSpan(0.8f), 0, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.append(sp)
        findViewById<TextView>(R.id.tv_title).setText(sb)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun selectCoin(coin: CoinBean) {
        super.selectCoin(coin)
        openItem()
    }

    /**
     * Each read builds a new EmptyView, and tapping it calls openItem again.
     */
    private val emptyView: View
        get() {
            val emptyview = EmptyView(this)
            emptyview.setOnClickListener { openItem() }
            return emptyview
        }

    override val layoutId: Int
        get() = R.layout.activity_red_preferential
}
