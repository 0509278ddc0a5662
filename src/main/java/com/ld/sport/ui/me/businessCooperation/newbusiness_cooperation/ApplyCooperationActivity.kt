/*
 * Shows one line per contact key with the string extra under that key, such as "QQ: 12345"; a
 * missing extra shows as empty. start puts the given values under the keys in CONTACTS order and
 * launches the given screen class, and the subclasses use it to open themselves.
 */
package com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Shows the business contacts it is started with; the reject and applying screens do the same. */
open class ApplyCooperationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contacts = CONTACTS.joinToString("\n") { "$it: " + intent.getStringExtra(it).orEmpty() }
        setContentView(TextView(this).apply {
            id = com.ld.sport.R.id.tv_content
            text = contacts
            setPadding(48, 48, 48, 48)
        })
    }

    companion object {
        private val CONTACTS = arrayOf("Email", "QQ", "Skype", "Telegram", "WhatsApp")

        fun start(context: Context, screen: Class<*>, vararg contacts: String) {
            val intent = Intent(context, screen)
            // contacts needs at least five values in Email, QQ, Skype, Telegram, WhatsApp order;
            // fewer throws ArrayIndexOutOfBoundsException.
            CONTACTS.forEachIndexed { i, key -> intent.putExtra(key, contacts[i]) }
            context.startActivity(intent)
        }

        fun startApplyCooperationActivity(context: Context, email: String, qq: String, skype: String, telegram: String, whatsapp: String) =
            start(context, ApplyCooperationActivity::class.java, email, qq, skype, telegram, whatsapp)
    }
}
