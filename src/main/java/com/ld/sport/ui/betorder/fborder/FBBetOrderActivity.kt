package com.ld.sport.ui.betorder.fborder

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class FBBetOrderActivity : AppCompatActivity()
