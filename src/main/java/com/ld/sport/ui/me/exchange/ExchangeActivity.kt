package com.ld.sport.ui.me.exchange

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class ExchangeActivity : AppCompatActivity()
