/*
 * Shows the user's rebates and past claim records in two lists, each filled by load() from its own
 * TicketControllerLoader query. Both queries share one error handler and run independently, so
 * either list may fill first. Tapping a child view of a rebate row with an amount above zero calls
 * claim(), which asks the server to pay that rebate by its shortName. When the answer arrives,
 * both lists reload and a RefreshBlanceEventMessage goes out on the default EventBus so balance
 * views elsewhere can update.
 */
package com.ld.sport.ui.me.rebate

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ld.sport.R
import com.ld.sport.http.Beans
import com.ld.sport.http.TicketControllerLoader
import com.ld.sport.http.bean.RebateQueryBean
import com.ld.sport.http.core.BaseResponse
import com.ld.sport.http.core.ErrorHandleSubscriber
import com.ld.sport.http.core.RxErrorHandler
import com.ld.sport.http.eventbus.RefreshBlanceEventMessage
import com.ld.sport.ui.preferential.PreferentialRebateAdapter
import com.ld.sport.ui.preferential.PreferentialReceiveRecordAdapter
import org.greenrobot.eventbus.EventBus

/** The user's rebates, claimable from their row, and the claim records. */
class SelfHelpRebateActivity : AppCompatActivity() {
    /**
     * Both adapters live as long as the activity and are attached in onCreate; load() replaces
     * their whole data with setNewInstance rather than appending.
     */
    private val rebateAdapter = PreferentialRebateAdapter()
    private val recordAdapter = PreferentialReceiveRecordAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_help_rebate)
        findViewById<RecyclerView>(R.id.rlv).adapter = rebateAdapter
        findViewById<RecyclerView>(R.id.rlv_record).adapter = recordAdapter
        // Rows at zero or below are ignored: a rebateAmount of "0.00" gives 0.0 and no request,
        // while "12.5" starts a claim.
        rebateAdapter.setOnItemChildClickListener { _, _, position ->
            val item = rebateAdapter.data[position]
            if (item.rebateAmount.toDouble() > 0) claim(item)
        }
        load()
    }

    /**
     * Runs at start and again after each claim that gets an answer, so the claimed amount drops
     * out of the rebate list and shows in the records.
     */
    private fun load() {
        val handler = RxErrorHandler.newInstance(this)
        TicketControllerLoader.getInstance().queryRebate().subscribe(object : ErrorHandleSubscriber<List<RebateQueryBean>>(handler) {
            override fun onNext(t: List<RebateQueryBean>) = rebateAdapter.setNewInstance(t.toMutableList())
            override fun onComplete() {}
        })
        TicketControllerLoader.getInstance().queryRebateRecords().subscribe(object : ErrorHandleSubscriber<List<Beans.TaskRecordBean>>(handler) {
            override fun onNext(t: List<Beans.TaskRecordBean>) = recordAdapter.setNewInstance(t.toMutableList())
            override fun onComplete() {}
        })
    }

    private fun claim(item: RebateQueryBean) {
        TicketControllerLoader.getInstance().receiveRebate(item.shortName).subscribe(object : ErrorHandleSubscriber<BaseResponse<Any>>(RxErrorHandler.newInstance(this)) {
            override fun onNext(t: BaseResponse<Any>) {
                // The reload comes first so the lists change together with the balance event.
                load()
                EventBus.getDefault().post(RefreshBlanceEventMessage())
            }

            override fun onComplete() {}
        })
    }
}
