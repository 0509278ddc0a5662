/*
 * Lists the languages in LanguageUtil.languageMap order by their own names. A tap sets
 * Constant.LANGUAGE, saves the code under "language" for App to restore at start, posts
 * ModityTimeZoneEventMessage and closes.
 */
package com.ld.sport.ui.language

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.ld.sport.config.Constant
import com.ld.sport.http.eventbus.ModityTimeZoneEventMessage
import com.ld.sport.ui.utils.AppSPUtils
import org.greenrobot.eventbus.EventBus

class SelectLanguageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Codes and the shown names share one order, so a tapped position maps straight back to
        // its code; position 1 is "zh".
        val codes = LanguageUtil.languageMap.keys.toList()
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, codes.map { LanguageUtil.languageMap[it] })
            setOnItemClickListener { _, _, position, _ ->
                Constant.LANGUAGE = codes[position]
                AppSPUtils.getInstance().put("language", codes[position])
                EventBus.getDefault().post(ModityTimeZoneEventMessage())
                finish()
            }
        })
    }
}
