package com.ld.sport.ui.me.personalinformation

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class MessageCenterActivity : AppCompatActivity()
