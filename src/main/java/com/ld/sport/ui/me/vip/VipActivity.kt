package com.ld.sport.ui.me.vip

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class VipActivity : AppCompatActivity()
