/*
 * Lists whole-hour GMT offsets from -12 to +14. A tap stores the chosen label under
 * "timezone_gmt", posts ModityTimeZoneEventMessage and closes.
 */
package com.ld.sport.ui.language

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.ld.sport.http.eventbus.ModityTimeZoneEventMessage
import com.ld.sport.ui.utils.AppSPUtils
import org.greenrobot.eventbus.EventBus

class SettingTimeZoneActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // %+03d gives a sign and two digits: -5 becomes "GMT-05:00" and 8 becomes "GMT+08:00", for
        // 27 entries in all.
        val zones = (-12..14).map { String.format("GMT%+03d:00", it) }
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, zones)
            setOnItemClickListener { _, _, position, _ ->
                AppSPUtils.getInstance().put("timezone_gmt", zones[position])
                EventBus.getDefault().post(ModityTimeZoneEventMessage())
                finish()
            }
        })
    }
}
